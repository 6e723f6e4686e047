/*
 * Holds the base API address and the config URL built on it.
 */
package ai.talbevan.ttcloud.sdk.net;

public interface RestApi {
    String API_BASE_URL = "https://api.newsfeed.example";

    String API_URL_GET_CONFIG = API_BASE_URL + "/v2/config/APP_ID_PLACEHOLDER";
}
