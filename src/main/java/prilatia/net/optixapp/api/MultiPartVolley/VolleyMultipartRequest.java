/*
 * Builds a multipart/form-data body by hand for a Volley request and reads the answer as a JSON
 * object. getBody writes one part per text field from getParams, then one per file from
 * getByteData, each opened by a boundary line, and ends with the closing boundary.
 * getBodyContentType names the same boundary, which is how the server splits the parts. Subclasses
 * supply the parts by overriding getParams and getByteData and may read givenParameters to fill
 * them. A parsed answer goes to the listener.
 */
package prilatia.net.optixapp.api.MultiPartVolley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request sent as multipart/form-data: the text fields come from getParams() and the
 * file parts from getByteData(); the answer is read as a JSON object. The parameters the caller
 * gave are kept in givenParameters for subclasses to pick from.
 */
public class VolleyMultipartRequest extends Request<JSONObject> {

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";
    /**
     * There is one boundary per request object, taken from its creation time in milliseconds; the
     * header and the body both read this field, so they always agree.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final Response.Listener<JSONObject> listener;
    protected final JSONObject givenParameters;

    public VolleyMultipartRequest(int method, String url, JSONObject parameters,
                                  Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // A null parameter object becomes an empty one, so subclasses can read givenParameters
        // without a null check.
        this.givenParameters = parameters != null ? parameters : new JSONObject();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // getParams is Volley's form-field hook; the base Request returns null, which this
            // check skips, giving a body with only file parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    dos.writeBytes(LINE_END);
                    // Values go out as UTF-8 bytes, while the header lines use writeBytes, which
                    // keeps only the low byte of each char, so field names need to stay ASCII.
                    dos.write(entry.getValue().getBytes("UTF-8"));
                    dos.writeBytes(LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                    // Example: key "file" with file name "logo.jpg" and type "image/jpeg" writes
                    // name="file"; filename="logo.jpg" and then a Content-Type: image/jpeg line.
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    if (part.getType() != null) {
                        dos.writeBytes("Content-Type: " + part.getType() + LINE_END);
                    }
                    dos.writeBytes(LINE_END);
                    dos.write(part.getContent());
                    dos.writeBytes(LINE_END);
                }
            }
            // The closing delimiter has two hyphens on both sides of the boundary; without it the
            // server cannot tell that the last part has ended.
            dos.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file parts of the request, by form field name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // By default there are no file parts, so only the text fields and the closing boundary are
        // sent.
        return null;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, UTF-8 when none is given; text that
            // is not a JSON object becomes a ParseError for the error listener.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name, bytes and MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String name, byte[] data, String mimeType) {
            this.fileName = name;
            this.content = data;
            this.type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
