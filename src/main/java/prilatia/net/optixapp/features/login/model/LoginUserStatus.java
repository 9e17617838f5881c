package prilatia.net.optixapp.features.login.model;

import prilatia.net.optixapp.dataModels.User;
import prilatia.net.optixapp.dataModels.UserStatus;

/**
 * What a sign-in lookup by email found: the user, if there is one, and their status at the
 * current venue. Callers pass an empty one in and the lookup fills it. Java, because callers read
 * userStatus both as nullable and as set.
 */
public class LoginUserStatus {

    /**
     * Null until the lookup fills it.
     */
    private User user;
    private UserStatus userStatus;

    /**
     * Empty on purpose: callers hand it to the lookup, which sets the fields.
     */
    public LoginUserStatus() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }
}
