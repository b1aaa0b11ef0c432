// Stand-in for the Linphone SIP SDK's AccountCreator: collects a SIP account and makes its
// ProxyConfig.
package org.linphone.core;

/**
 * Keeps the values set on it; createProxyConfig builds only a "sip:username@domain" identity,
 * ignoring password and transport.
 */
public class AccountCreator {
    private String username;
    private String domain;
    private String password;
    private TransportType transport;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public TransportType getTransport() {
        return transport;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig("sip:" + username + "@" + domain);
    }
}
