// Stand-in for the Linphone SIP SDK's LogCollectionState.
package org.linphone.core;

public enum LogCollectionState { Enabled }
