package com.zennotec.Retrofit;

/** Common base of every Retrofit reply bean: the status ("1" = success) and message all replies carry. */
public class SuperClassCastBean {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
