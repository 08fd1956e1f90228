/*
 * Parses one JSON value from a stream or reader into plain Java values: objects become
 * ObtainabelHashMap instances, arrays become ObtainabelList instances, numbers become Integer,
 * Long or Double, and the rest become String, Boolean or null. parse starts a recursive descent in
 * which readValue peeks at the next token and hands objects and arrays to readObject and
 * readArray, which call readValue again for each member. A container that fails partway through is
 * recycled before the error moves up. Checked errors leave parse unchecked through sneakyThrow.
 */
package cn.sybedor.android.utils;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONException;

public class JsonUtils {
    public static Object parse(InputStream in) {
        try {
            // No charset is given, so the reader decodes bytes with the platform default charset.
            JsonReader readser = new JsonReader(new InputStreamReader(in));
            Object ret = readValue(readser);
            // Any token left after the first complete value makes the parse fail, so the input
            // must hold exactly one value.
            if(readser.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("Document not end of EOF");
            }
            return ret;
        } catch (Throwable t) {
            // Rethrows the original exception unchanged, so callers see the IOException or
            // JSONException itself rather than a wrapper.
            throw JsonUtils.<RuntimeException>sneakyThrow(t);
        }
    }
    
    public static Object parse(Reader in) {
        try {
            JsonReader readser = new JsonReader(in);
            Object ret = readValue(readser);
            if(readser.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("Document not end of EOF");
            }
            return ret;
        } catch (Throwable t) {
            throw JsonUtils.<RuntimeException>sneakyThrow(t);
        }
    }
    
    private static Object readValue(JsonReader reader)
    throws IOException, JSONException {
        Object ret = null;
        JsonToken type = reader.peek();
        switch(type) {
        case BEGIN_OBJECT:
            ret = readObject(reader);
            break;
        case BEGIN_ARRAY:
            ret = readArray(reader);
            break;
        // A closing token, a name or the end of input where a value is expected means the document
        // is truncated or malformed.
        case END_OBJECT:
        case NAME:
        case END_ARRAY:
        case END_DOCUMENT:
            throw new JSONException("Meet EOF when json not end.");
        case NULL:
            reader.nextNull();
            break;
        case STRING:
            ret = reader.nextString();
            break;
        case BOOLEAN:
            ret = reader.nextBoolean();
            break;
        case NUMBER:
            ret = readNumber(reader);
            break;
        default:
            break;
        }
        return ret;
    }

    private static Object readNumber(JsonReader reader) throws IOException {
        Object ret = null;
        try {
            // Tries the narrowest type first. nextInt and nextLong throw NumberFormatException
            // without consuming the token when the value doesn't fit, so 3000000000 ends up as a
            // Long and 1.5 falls through to a Double.
            ret = reader.nextInt();
        } catch (NumberFormatException e) {
            try {
                ret = reader.nextLong();
            } catch (NumberFormatException e1) {
                ret = reader.nextDouble();
            }
        }
        return ret;
    }

    private static Object readObject(JsonReader reader)
    throws IOException, JSONException {
        reader.beginObject();
        ObtainabelHashMap object = ObtainabelHashMap.obtain();
        try {
            JsonToken token = reader.peek();
            while(token != JsonToken.END_OBJECT) {
                String key = reader.nextName();
                Object value = readValue(reader);
                object.put(key, value);
                token = reader.peek();
            }
            reader.endObject();
            return object;
        } catch(IOException e) {
            // Only this object is recycled here; the error is then rethrown so each enclosing
            // reader handles its own container.
            object.recycle();
            throw e;
        } catch(JSONException e) {
            object.recycle();
            throw e;
        }
    }
    
    private static Object readArray(JsonReader reader)
    throws IOException, JSONException {
        reader.beginArray();
        ObtainabelList array = ObtainabelList.obtain();
        try {
            JsonToken token = reader.peek();
            while(token != JsonToken.END_ARRAY) {
                Object value = readValue(reader);
                array.add(value);
                token = reader.peek();
            }
            reader.endArray();
            return array;
        } catch(IOException e) {
            array.recycle();
            throw e;
        } catch(JSONException e) {
            array.recycle();
            throw e;
        }
    }

    // Rethrows checked parse errors without declaring them on the public methods.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so this cast checks nothing at runtime and the checked
        // exception is thrown as it is.
        throw (T) thrown;
    }
}
