/*
 * Builds a multipart/form-data request body for Volley from text fields and file parts, and hands
 * back the raw response. When sending, Volley calls getBodyContentType and getBody. getBody writes
 * each getParams entry as a text part and then each getByteData entry as a file part. Each part
 * opens with the boundary line, and the body ends with the closing boundary. parseNetworkResponse
 * keeps the response as it is, adding only cache headers, and deliverResponse passes it to the
 * listener.
 */
package com.privovel.vibez.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A Volley request sent as multipart/form-data: the text values of getParams() and the files of
 * getByteData(), which callers override. The raw NetworkResponse is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";
    /**
     * Each request instance has one boundary, taken from its creation time. The header in
     * getBodyContentType and the body both use this same value.
     */
    private final String boundary = "vibez-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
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
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For a field user=bob the part is --boundary CRLF, the Content-Disposition
                    // line, the Content-Type line, a blank line, then bob and CRLF.
                    dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                    // writeBytes keeps only the low byte of each char, so keys and header text
                    // must be ASCII. Values go through UTF-8 below.
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // String.valueOf turns a null value into the text "null" instead of failing.
                    dos.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                    dos.writeBytes(LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    dos.writeBytes("Content-Type: " + part.getType() + LINE_END + LINE_END);
                    dos.write(part.getContent());
                    dos.writeBytes(LINE_END);
                }
            }
            // The closing delimiter has two trailing hyphens. With no params and no files, the
            // body is only this line.
            dos.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            return bos.toByteArray();
        } catch (IOException e) {
            // Writing to an in-memory stream does not fail
            throw new IllegalStateException(e);
        }
    }

    /**
     * The files to send, by form field name. None unless a caller overrides this.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCacheHeaders builds the cache entry from the response headers. The body bytes
            // are never decoded.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this after a successful parse, on the thread its delivery uses, which by
        // default is the main thread.
        listener.onResponse(response);
    }

    /**
     * One file of the body: its file name, bytes and MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            // The array is stored as given, not copied, so changes the caller makes before sending
            // show up in the body.
            this.content = content;
            this.type = type;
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
