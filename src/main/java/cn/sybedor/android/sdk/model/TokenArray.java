/*
 * Holds one page of token ids. PARSER walks the "tokens" list and turns each entry into a string
 * id.
 */
package cn.sybedor.android.sdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One page of the ids of the tokens an account has handed out. */
public class TokenArray extends AbsKscData {
    private final ArrayList<String> list = new ArrayList<String>();

    @SuppressWarnings("unchecked")
    public static final Parser<TokenArray> PARSER = new Parser<TokenArray>() {
        @Override
        public TokenArray parse(Map<String, Object> map, String... attrs) {
            TokenArray tokens = new TokenArray();
            Object list = map.get("tokens");
            if (list instanceof List) {
                for (Object o : (List<Object>) list) {
                    // A map entry stands for its "sid" value and a plain value stands for itself.
                    // Nulls and maps without "sid" are dropped, so [{"sid":"a"},"b",7] gives
                    // ["a","b","7"].
                    if (o instanceof Map) {
                        o = ((Map<String, Object>) o).get("sid");
                    }
                    if (o != null) {
                        tokens.list.add(String.valueOf(o));
                    }
                }
            }
            return tokens;
        }
    };

    /**
     * Returns the live list, so callers can change it.
     */
    public ArrayList<String> getList() {
        return list;
    }
}
