/*
 * Keeps a registry from View classes to attribute parser classes and runs the matching parsers
 * while a view is inflated. parseAttr requires the view's Resources to be a ResourcesBridge. For
 * every registered class that is the view's class or one of its superclasses, it creates each of
 * that class's parsers afresh, obtains a TypedArray for the parser's own attribute IDs and lets
 * the parser record values. One lazily built instance holds the registry, which its constructor
 * seeds with four parsers for View.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.attr.BaseAttrParser;
import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.MarginAttrParser;
import com.torviria.resmap.attr.PaddingAttrParser;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.WidthHeightAttrParser;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析属性工厂类，按View类型注册属性解析器
 */
class AttrParserFactory {
    private static volatile AttrParserFactory instance;

    private final Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> parsersByViewClass = new HashMap<>();

    /**
     * Creates the list the first time a key is used; registering the same parser twice for a class
     * adds it twice, so it then runs twice.
     */
    private void addParser(Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> map, Class<? extends View> clazz, Class<? extends BaseAttrParser<View>> parser) {
        List<Class<? extends BaseAttrParser<View>>> parsers = map.get(clazz);
        if (parsers == null) {
            parsers = new ArrayList<>();
            map.put(clazz, parsers);
        }
        parsers.add(parser);
    }


    private void doParser(Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> map, final View view, final AttributeSet attrs, final int defStyle, final int defStyleRes, final ResourcesBridge resourcesBridge, final Context context, final Class<? extends View> viewClass) {
        ParserUtil.forEachEntry(map, new ParserUtil.MapEach<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>>() {
            @Override
            public boolean accept(Class<? extends View> aClass, List<Class<? extends BaseAttrParser<View>>> parsers) {
                // isAssignableFrom matches the registered class itself and any superclass of the
                // view's class: a parser registered for TextView.class also runs for a Button, and
                // the View.class entries run for every view.
                if (!aClass.isAssignableFrom(viewClass)) {
                    return false;
                }

                for (Class<? extends BaseAttrParser<View>> next : parsers) {
                    try {
                        // newInstance needs a public no-argument constructor; a new parser object
                        // is created for each view.
                        BaseAttrParser parser = next.newInstance();
                        TypedArray typedArray = context.obtainStyledAttributes(attrs, parser.getAttrIds(), defStyle, defStyleRes);
                        parser.parse(view, typedArray, resourcesBridge);
                        typedArray.recycle();
                    } catch (IllegalAccessException | InstantiationException e) {
                        VLogUtils.logErrorWithException("AttrParserFactory", "doParser(), fail:", e);
                    }
                }
                return false;
            }
        });
    }


    static AttrParserFactory getInstance() {
        if (instance == null) {
            synchronized (AttrParserFactory.class) {
                if (instance == null) {
                    instance = new AttrParserFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 使用已注册的解析器解析view的属性
     */
    void parseAttr(View view, AttributeSet attrs, int defStyle, int defStyleRes) {
        ResourcesBridge resourcesBridge = getResourcesBridge(view);
        Context context = view.getContext();
        // Views whose context does not use a ResourcesBridge are left untouched, and no attribute
        // object is set up for them.
        if (resourcesBridge == null) {
            return;
        }

        // Runs first because ConfigAttrParser.parse looks this object up through
        // ParserUtil.getViewAttr and returns early when it is null.
        ParserUtil.getOrCreateViewAttr(view);//初始化属性对象

        Class<? extends View> viewClass = view.getClass();
        doParser(parsersByViewClass, view, attrs, defStyle, defStyleRes, resourcesBridge, context, viewClass);
    }

    private AttrParserFactory() {
        registerParser(View.class, ConfigAttrParser.class);
        registerParser(View.class, WidthHeightAttrParser.class);
        registerParser(View.class, PaddingAttrParser.class);
        registerParser(View.class, MarginAttrParser.class);
    }

    void registerParser(Class<? extends View> clazz, Class<? extends BaseAttrParser<View>> parser) {
        synchronized (parsersByViewClass) {
            addParser(parsersByViewClass, clazz, parser);
        }
    }

    /**
     * view对应的context所使用的Resources是否是 ResourcesBridge
     *
     * @param view View
     * @return ResourcesBridge
     */
    private ResourcesBridge getResourcesBridge(View view) {
        Context c = null;
        if (view != null) {
            c = view.getContext();
        }

        Resources resources = null;
        if (c != null) {
            resources = c.getResources();
        }

        if (resources instanceof ResourcesBridge) {
            return (ResourcesBridge) resources;
        }

        return null;
    }
}
