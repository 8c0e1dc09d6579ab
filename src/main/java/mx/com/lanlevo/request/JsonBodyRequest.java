/*
 * Decodes the answer's bytes with the charset named in the response headers, falling back to
 * PROTOCOL_CHARSET. Encoding or JSON errors become a ParseError for the error listener rather than
 * a thrown exception.
 */
package mx.com.lanlevo.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that posts a JSON body given as a string and parses the answer into a
 * JSONObject.
 */
public class JsonBodyRequest extends JsonRequest<JSONObject> {
    /**
     * When set, these replace Volley's default headers rather than adding to them.
     */
    private final Map<String, String> headers;

    /**
     * @param headers extra request headers, or null for Volley's defaults
     */
    public JsonBodyRequest(int method, String url, String jsonBody, Map<String, String> headers,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonBody, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // parseCacheHeaders builds the cache entry from the response headers, so Volley's
            // cache follows the server's caching directives.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Both kinds of failure end here, so malformed JSON reaches errorListener.
            return Response.error(new ParseError(e));
        }
    }
}
