/*
 * Plain DBFlow model with a nullable Long id, a completion flag that defaults to false, and audio
 * and network result strings; toString prints all four.
 */
package com.lorrebex.app.android.hd.live.sql;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TestResult extends BaseModel {

    public Long id;

    public boolean testDone;
    public String  audioResult;
    public String  netResult;


    @Override
    public String toString() {
        // The printed label is TestResultCallBack, not the class name, so searches in logs must
        // use that text.
        return "TestResultCallBack{" +
                "id=" + id +
                ", testDone=" + testDone +
                ", audioResult='" + audioResult + '\'' +
                ", netResult='" + netResult + '\'' +
                '}';
    }
}
