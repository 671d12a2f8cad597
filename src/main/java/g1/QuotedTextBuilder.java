package g1;

public class QuotedTextBuilder {

    /** a + b + c: concat("\"", "abc", "\"") dá "\"abc\"". */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
