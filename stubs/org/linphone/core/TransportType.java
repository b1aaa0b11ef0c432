// Stand-in for the Linphone SIP SDK's TransportType.
package org.linphone.core;

public enum TransportType { Udp }
