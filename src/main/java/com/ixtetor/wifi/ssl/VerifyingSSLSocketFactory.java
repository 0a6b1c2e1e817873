/*
 * An Apache HttpClient SSLSocketFactory that creates sockets through a supplied javax.net.ssl
 * factory and checks the host name on each socket before returning it. connectSocket binds,
 * connects using the timeouts from HttpParams, and then verifies. The layered createSocket wraps
 * an existing socket and then verifies. The verifier starts as the browser-compatible one and can
 * be swapped with setHostnameVerifier.
 */
package com.ixtetor.wifi.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class VerifyingSSLSocketFactory extends SSLSocketFactory
{
    /**
     * This field is always null, so connectSocket always resolves the host through
     * InetSocketAddress.
     */
    private final HostNameResolver resolver = null;
    private final javax.net.ssl.SSLSocketFactory delegate;
    private X509HostnameVerifier hostnameVerifier;

    public VerifyingSSLSocketFactory(final javax.net.ssl.SSLSocketFactory delegate)
        throws KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException
    {
        // The superclass is built with a null truststore only to satisfy its constructor. The
        // createSocket overrides below send socket creation to delegate instead.
        super((KeyStore) null);
        this.delegate = delegate;
        this.hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }

    @Override
    public Socket connectSocket(final Socket socket,
            final String host,
            final int port,
            final InetAddress localAddress,
            final int localPort,
            final HttpParams params)
        throws IOException
    {
        if (host == null)
            throw new IllegalArgumentException("Target host may not be null.");
        if (params == null)
            throw new IllegalArgumentException("Parameters may not be null.");
        // A socket passed in by the caller must already be an SSLSocket, or this cast throws
        // ClassCastException. When none is passed, delegate supplies a new unconnected one.
        final SSLSocket sslsock = (SSLSocket) (socket != null ? socket : createSocket());
        if (localAddress != null || localPort > 0)
        {
            // we need to bind explicitly
            final int bindport = localPort < 0 ? 0 : localPort;
            final InetSocketAddress isa =
            new InetSocketAddress(localAddress, bindport);
            sslsock.bind(isa);
        }
        // Per Socket.connect, a connect timeout of 0 waits without limit.
        final int cTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final InetSocketAddress remoteAddress =
        (this.resolver != null ? new InetSocketAddress(this.resolver.resolve(host), port)
                : new InetSocketAddress(host, port));
        sslsock.connect(remoteAddress, cTimeout);
        sslsock.setSoTimeout(soTimeout);
        try
        {
            // Verification happens only after connect, because the verifier reads the peer
            // certificate from the socket's SSL session. A mismatch throws SSLException, which is
            // an IOException.
            this.hostnameVerifier.verify(host, sslsock);
        }
        catch (final IOException iox)
        {
            // close the socket before re-throwing the exception
            try
            {
                // Closing here stops a connected socket that failed verification from being left
                // open. Any error from close is ignored, so the caller sees the original failure.
                sslsock.close();
            }
            catch (final Exception x)
            { /* ignore */
            }
            throw iox;
        }
        return sslsock;
    }

    @Override
    public Socket createSocket()
        throws IOException
    {
        return this.delegate.createSocket();
    }

    @Override
    public Socket createSocket(final Socket socket,
            final String host,
            final int port,
            final boolean autoClose)
        throws IOException
    {
        final SSLSocket sslSocket = (SSLSocket) this.delegate.createSocket(socket, host, port, autoClose);
        // Layered sockets, such as those opened over a proxy tunnel, get the same host name check
        // as direct connections.
        this.hostnameVerifier.verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public X509HostnameVerifier getHostnameVerifier()
    {
        return this.hostnameVerifier;
    }

    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException
    {
        // A null, non-SSL or closed socket throws rather than returning false. Any open SSLSocket
        // is reported as secure.
        if (sock == null)
            throw new IllegalArgumentException("Socket may not be null.");
        // check the socket type:
        if (!(sock instanceof SSLSocket))
            throw new IllegalArgumentException("Socket not created by this factory.");
        // check that it is open:
        if (sock.isClosed())
            throw new IllegalArgumentException("Socket is closed.");
        return true;
    }

    @Override
    public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier)
    {
        this.hostnameVerifier = hostnameVerifier;
    }
}
