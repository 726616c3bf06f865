// Stand-in for the Tencent livesdk text message; only its message types are used.
package com.tencent.livesdk;

public class ILVText {
    public enum ILVTextType {
        /** One-to-one message. */
        eC2CMsg
    }
}
