package ad.sdk.manager;

/**
 * Pairs an integer code with a varargs array, stored as given and not copied.
 */
public class TaggedArgs {

    public int code;
    public Object[] args;

    public TaggedArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
