/*
 * Wraps an existing TypedArray, building the base from that array's Resources and keeping the
 * original in a field that subclasses can reach.
 */
package android.content.res;

public class TypedArrayBox extends TypedArray{

    final protected TypedArray typedArray;

    public TypedArrayBox(TypedArray typedArray) {
        super(typedArray.getResources());
        this.typedArray = typedArray;
    }


}
