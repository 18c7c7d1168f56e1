/*
 * Returns the argument unchanged when it is non-null and throws NullPointerException otherwise, so
 * a check can sit inside an expression.
 */
package unnamed;

public final class NullChecks {

    public static <T> T checkNotNull(T object){
        if(object==null){
            throw new NullPointerException();
        }else{
            return object;
        }
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than failing.
     */
    public static <T> T checkNotNull(T object, Object message){
        if(object==null){
            throw new NullPointerException(String.valueOf(message));
        }else{
            return object;
        }
    }

}
