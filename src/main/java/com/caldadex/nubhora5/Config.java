package com.caldadex.nubhora5;

/**
 * The signed-in session's configuration: the user's profile, null until a login.
 */
class Config {
    private User _User;

    User getUser() {
        return _User;
    }

    void setUser(User value) {
        _User = value;
    }
}
