package model;

/**
 * Body of the card-holder login answer, as Retrofit's Gson converter fills it.
 */
public class LoginResponse {
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
