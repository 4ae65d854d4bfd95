/*
 * Adds a User-Agent header to each request, built from fixed app details plus the device's SDK
 * level, manufacturer and model.
 */
package app.network;

import android.os.Build;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

  public final String getUserAgent() {
    // Locale.ROOT keeps the numbers as plain ASCII digits whatever the device locale.
    return String.format(
      Locale.ROOT,
      "%s/%s (%s; build:%d; Android %d) okhttp/3 manufacturer/%s model/%s",
      "ExampleCamera",
      "1.32.4",
      "com.example.camera",
      218,
      Build.VERSION.SDK_INT,
      Build.MANUFACTURER,
      Build.MODEL
    );
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // header replaces any existing User-Agent rather than adding a second one.
    return chain.proceed(
        chain.request().newBuilder().header("User-Agent", getUserAgent()).build()
    );
  }
}
