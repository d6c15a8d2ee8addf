package com.lordatra.freezone.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetryCallbackTest {
    interface Api {
        @GET("/")
        Call<ResponseBody> get();
    }

    private static int run(int failures, AtomicInteger hits) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int code = hits.incrementAndGet() <= failures ? 500 : 200;
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        try {
            Call<ResponseBody> call = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .build().create(Api.class).get();
            int[] finalCode = {0};
            call.enqueue(new RetryCallback<ResponseBody>(call) {
                @Override
                public void onFinalResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                    finalCode[0] = response.code();
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (finalCode[0] == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return finalCode[0];
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void retriesErrorResponsesUntilOneSucceeds() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        assertEquals(200, run(2, hits));
        assertEquals(3, hits.get());
    }

    @Test
    public void handsOnTheLastErrorAfterThreeRetries() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        assertEquals(500, run(10, hits));
        assertEquals(4, hits.get());
    }
}
