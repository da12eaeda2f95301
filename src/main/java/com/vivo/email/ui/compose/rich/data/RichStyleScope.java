/*
 * Links the text range [start, end] to a style object, storing a new FontStyle or ParaStyle built
 * from the given style instead of the given object itself.
 */
package com.vivo.email.ui.compose.rich.data;

public class RichStyleScope {
    public int start;
    public int end;
    public IRichStyle style;
    public RichStyleScope(int start,int end,IRichStyle style){
        this.start=start;
        this.end=end;
        // Type 1 is cast to FontStyle and any other type to ParaStyle, so a style whose type
        // disagrees with its class fails here with a ClassCastException.
        if(style.getType()==1){
            this.style=new FontStyle((FontStyle) style);
        }else{
            this.style=new ParaStyle((ParaStyle) style);
        }
    }
}
