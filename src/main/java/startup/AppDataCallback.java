/*
 * Retrofit callback for the app-data request. It writes a successful reply's top-level fields one
 * by one into shared settings, using each JSON field name as the key. Failures and empty replies
 * are only logged and leave earlier values unchanged.
 */
package startup;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysaVik.retrofit.SharedHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores every value of the app-data reply through SharedHelper: JSON booleans as booleans,
 * anything else as a string.
 */
public class AppDataCallback implements Callback<JsonObject> {
    public final Context context;

    public AppDataCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // An error reply (e.g. 404) has no body.
        JsonObject body = response.body();
        if (body == null) {
            Log.i("AppDataCallback", "no app data: " + response.code());
            return;
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            JsonElement value = entry.getValue();
            // The isJsonPrimitive check must come first, because Gson's getAsJsonPrimitive throws
            // on objects, arrays and JSON null.
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                SharedHelper.putBoolean(this.context, entry.getKey(), value.getAsBoolean());
            } else {
                // Primitives keep their raw text, so "abc" is stored as abc and 5 as "5". Objects,
                // arrays and null are stored as JSON text, for example {"a":1} or null.
                SharedHelper.putKey(this.context, entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("AppDataCallback", "app data request failed", t);
    }
}
