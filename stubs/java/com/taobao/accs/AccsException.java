// Stand-in for the ACCS push SDK's AccsException: a client call that could not be carried out.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
