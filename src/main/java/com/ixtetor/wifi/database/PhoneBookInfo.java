package com.ixtetor.wifi.database;

import com.ixtetor.wifi.events.uri.ServerEndpoint;

import java.util.List;

public class PhoneBookInfo {
    private static final String TAG = PhoneBookInfo.class.getSimpleName();
    private ServerEndpoint checkingPage;
    private String name;
    private String alias;
    private List items;
    private int status;

    /**
     * -1 marks an unset status. PhoneBookRecord copies it into flags, where -1 switches each flag
     * check to its default.
     */
    public PhoneBookInfo() {
        status = -1;
    }

    public String getName() {
        return name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCheckingPages(ServerEndpoint checkingPage) {
        this.checkingPage = checkingPage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public ServerEndpoint getCheckingPage() {
        return checkingPage;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public int getStatus() {
        return status;
    }

    public List getItems() {
        return items;
    }
}
