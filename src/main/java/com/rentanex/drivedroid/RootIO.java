package com.rentanex.drivedroid;

import rx.Observable;
import rx.functions.Func1;

public class RootIO {

    public Observable<String> readFile(String filePath) {
        // single-quote the path so the shell does not interpret any of its characters
        String quotedPath = "'" + String.valueOf(filePath).replace("'", "'\\''") + "'";
        // 2>&1 folds error text into the output, so a failed cat reports its message inside the
        // RootExecutionFailedException.
        return RootShell.executeChecked("cat " + quotedPath + " 2>&1")
                .map(new Func1<RootShell.Result, String>() {
                    @Override
                    public String call(RootShell.Result result) {
                        return result.output;
                    }
                });
    }
}
