/* Stand-in for android.net.http.AndroidHttpClient, which the Android API jar here lacks: hands on to httpclient. */
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.GzipDecompressingEntity;

import java.io.IOException;
import java.io.InputStream;

public final class AndroidHttpClient {
    /** The entity's content, unzipped when it is sent gzip-encoded. */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
            return new GzipDecompressingEntity(entity).getContent();
        }
        return entity.getContent();
    }
}
