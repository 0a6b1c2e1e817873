/*
 * Holds the phonebook's header data: version, release date, checking page, CA names and flag bits.
 * ModulesConfig parses its version, and each new PhoneBookRecord copies its flags and CA name
 * list. Setters store whatever references they are given without copying.
 */
package com.ixtetor.wifi.database;

import com.ixtetor.wifi.events.uri.ServerEndpoint;

import java.util.List;

public class PhoneBookInfo {
    private static final String TAG = PhoneBookInfo.class.getSimpleName();
    private ServerEndpoint checkingPage;
    private String version;
    private String releaseDate;
    /**
     * Raw List; PhoneBookRecord stores this same list object as its CA name list.
     */
    private List caNames;
    /**
     * Bit field read by PhoneBookRecord's is...CheckingEnabled methods.
     */
    private int flags;

    /**
     * -1 marks unset flags. PhoneBookRecord copies it into flags, where -1 switches each flag
     * check to its default.
     */
    public PhoneBookInfo() {
        flags = -1;
    }

    public String getVersion() {
        return version;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setCheckingPages(ServerEndpoint checkingPage) {
        this.checkingPage = checkingPage;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCaNames(List caNames) {
        this.caNames = caNames;
    }

    public ServerEndpoint getCheckingPage() {
        return checkingPage;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getFlags() {
        return flags;
    }

    public List getCaNames() {
        return caNames;
    }
}
