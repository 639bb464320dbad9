// Stands in for Alibaba UT analytics' UtSslSocketFactory (com.alibaba.mtl): an SSL socket factory for
// one host, handing every call on to the platform's default factory.
package com.alibaba.mtl.log.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class UtSslSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory base = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final String host;

    public UtSslSocketFactory(String host) {
        this.host = host;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String h, int port, boolean autoClose) throws IOException {
        return base.createSocket(s, h != null ? h : host, port, autoClose);
    }

    @Override
    public Socket createSocket(String h, int port) throws IOException {
        return base.createSocket(h, port);
    }

    @Override
    public Socket createSocket(String h, int port, InetAddress localHost, int localPort) throws IOException {
        return base.createSocket(h, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return base.createSocket(address, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return base.createSocket(address, port, localAddress, localPort);
    }
}
