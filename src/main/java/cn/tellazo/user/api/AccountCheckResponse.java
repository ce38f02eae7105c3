package cn.tellazo.user.api;

import java.io.Serializable;

/**
 * Result of the mobile check: status "0" means not registered, "1" registered.
 */
public class AccountCheckResponse implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
