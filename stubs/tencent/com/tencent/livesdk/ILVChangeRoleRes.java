// Stand-in for the Tencent livesdk role change result; the app reads nothing from it.
package com.tencent.livesdk;

public class ILVChangeRoleRes {
}
