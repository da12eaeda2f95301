package com.vivo.email.ui.login;

import android.text.TextUtils;
import android.widget.Filter;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Domain;

import java.util.ArrayList;
import java.util.List;

/**
* <p>Filters the dropdown by looking up matching mail domains and
* joining each of them with the adapter's user prefix.</p>
*/
public class DropdownAccountsFilter extends Filter {
    String lastConstraint = null;

    private String suffix;

    public void setSuffix(String value) {
        this.suffix = value;
    }

    List<String> items;
    ArrayList<String> sourceItems;
    final Object lock;

    DropdownAccountsArrayAdapter<String> adapter;
    public DropdownAccountsFilter(DropdownAccountsArrayAdapter<String> adapter) {
        // Takes the adapter's lists once at construction; later setItems calls on the adapter do
        // not change this field.
        this.items = adapter.getItems();
        this.sourceItems = adapter.getSourceItems();
        this.lock = adapter.getLock();

        this.adapter = adapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence inputPrefixSeq) {
        FilterResults results = new FilterResults();
        ArrayList<String> values;

        // The suffix is added to the query itself, so the domain lookup sees the prefix followed
        // by the suffix.
        if(!TextUtils.isEmpty(suffix)) {
            inputPrefixSeq += suffix;
        }


        // Keep a copy of the original items before the first query
        if (sourceItems == null) {
            synchronized (lock) {
                sourceItems = new ArrayList<>(items);
                adapter.setSourceItems(sourceItems);
            }
        }

        synchronized (lock) {
            // A null constraint is passed to queryDomains as null rather than as the
            // string "null".
            values = Domain.queryDomains(EmailApplication.INSTANCE, inputPrefixSeq == null ? null : inputPrefixSeq.toString());
        }

        results.values = values;
        results.count = values.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence inputPrefixSeq, FilterResults results) {
        lastConstraint = inputPrefixSeq == null ? null : inputPrefixSeq.toString();
        if(!TextUtils.isEmpty(suffix)) {
            lastConstraint = lastConstraint + suffix;
        }

        // Join the user prefix with the domain part of each result
        List<String> rdDomains = (List)results.values;
        List<String> rdEmails = new ArrayList<>();
        for(String domain: rdDomains) {
            // Keeps only the text after the last "@", so a result with or without a user part
            // still produces prefix@domain.
            String[] mailNodes = domain.split("@");
            rdEmails.add(adapter.getUserPrefix()+"@"+mailNodes[mailNodes.length-1]);
        }
        items = rdEmails;
        adapter.setItems(rdEmails);

        // An empty result invalidates the adapter instead of only notifying a change, which closes
        // the dropdown.
        if(results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
