// Stand-in for the Linphone SIP SDK's Reason (why a call is declined).
package org.linphone.core;

public enum Reason { NotAnswered }
