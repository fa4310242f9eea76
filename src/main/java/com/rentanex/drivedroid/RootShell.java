/*
 * Runs shell commands as root by driving a su process's stdin and stdout line by line. One
 * RootShell is shared through the reference-counted instance: executeAsync takes a reference per
 * subscription, runs execute on the single-thread scheduler and releases it, so unless another
 * holder keeps a reference, su is started for that command and exited right after. executeChecked
 * wraps executeAsync and turns any nonzero exit code into a RootExecutionFailedException.
 */
package com.rentanex.drivedroid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.Subject;

public class RootShell implements Destroyable {
    /**
     * A single thread means work scheduled on scheduler runs one command at a time, in submission
     * order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    public static final Scheduler scheduler = Schedulers.from(executor);

  public static Observable<Result> executeAsync(final String command) {
        return Subject.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                Result result;

                try {
                    // Creates a new RootShell when no reference is held; a
                    // RootNotAvailableException from its constructor propagates from here into the
                    // catch below.
                    Reference<RootShell> rootShell = instance.getReference();
                    try {
                        result = rootShell.get().execute(command);
                    } finally {
                        // In finally so the count drops even when execute throws; otherwise the
                        // shell would stay alive with no holder.
                        rootShell.destroy();
                    }
                } catch (Throwable ex) {
                    // Errors go to the subscriber instead of escaping on the scheduler thread.
                    subscriber.onError(ex);
                    return;
                }

                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        }).b(scheduler);
    }

    public static Observable<Result> executeChecked(final String command) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(final Subscriber<? super Result> subscriber) {
                executeAsync(command).b(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(Result result) {
                        // Any nonzero code fails, including the -1 that execute keeps when no exit
                        // marker was parsed; the output then travels only inside the exception.
                        if (result.exitCode != 0) {
                            subscriber.onError(new RootExecutionFailedException(command, result));
                        } else {
                            subscriber.onNext(result);
                        }
                    }
                });
            }
        });
    }

    public static RecreatableInstance<RootShell> instance = new RecreatableInstance() {
        @Override
        protected Destroyable create() {
            return createShell();
        }

        protected synchronized RootShell createShell() {
            RootShell shell;
            try {
                shell = new RootShell();
            } catch (IOException e) {
                e.printStackTrace();
                shell = null;
            }
            return shell;
        }
    };

    Process process;
    BufferedReader reader;

    public RootShell() throws IOException {
        // Create the process
        try {
            DLog.log("正在获取 root 权限...");
            process = Runtime.getRuntime().exec("su");

            final InputStream is = process.getInputStream();
            final InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);

            // try echo iamroot
            // to see if we get a response
            try {
                // Probe: a shell that accepted the su request echoes iamroot back.
                process.getOutputStream().write("echo iamroot\n".getBytes("UTF-8"));
                process.getOutputStream().flush();

                long startTime = System.currentTimeMillis();
                long timeout = 20000; // 20 seconds

                // Wait a maximum of 20s to acquire the root permission;
                // if the process does not respond during this time,
                // root is treated as unavailable.
                boolean timedOut = false;

                // available() polls without blocking so the 20 s limit can be enforced, checking
                // about every 100 ms; readLine alone could wait forever.
                while (is.available() == 0) {
                    timedOut = (System.currentTimeMillis() - startTime) > timeout;
                    if (timedOut) break;
                    // wait 100ms
                    Thread.sleep(100);
                }

                // if we timed out
                if (timedOut) {
                    DLog.log("Acquiring root timed out after " + (System.currentTimeMillis() - startTime) + "ms!");
                    // Thrown inside the inner try, so the handler below closes the reader and
                    // kills the process before rethrowing.
                    throw new RootNotAvailableException();
                }

                // read the answer
                String result = reader.readLine();
                if (result.equals("iamroot")) {
                    DLog.log("Acquired root in " + (System.currentTimeMillis() - startTime) + "ms");
                } else {
                    // A wrong answer is only logged; the constructor still returns a shell.
                    DLog.log("Acquiring root failed: result was '" + result + "'!");
                }

            } catch (RuntimeException e) {
                reader.close();
                process.destroy();
                throw e;
            }

        } catch (IOException e) {
            DLog.log("Acquiring root failed: IOException " + e);
            // process is null when exec itself failed.
            if (process != null) process.destroy();
            throw new RootNotAvailableException();
        } catch (InterruptedException e) {
            DLog.log("Acquiring root failed: InterruptedException " + e);
            if (process != null) process.destroy();
            throw new RootNotAvailableException();
        }
    }

    /**
     * Does not flush; writeLine flushes so the text reaches the shell.
     */
    public synchronized void write2(String data) {
        try {
            process.getOutputStream().write(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void writeLine(String data) {
        write2(data + "\n");

        try {
            process.getOutputStream().flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * End of stream means the su process is gone; both that and an I/O error become
     * RootNotAvailableException, so this never returns null.
     */
    public synchronized String readLine() {
        try {
            String result = reader.readLine();
            if (result == null) {
                throw new RootNotAvailableException();
            }
            return result;
        } catch (IOException e) {
            throw new RootNotAvailableException();
        }
    }

    public class Result {
        public String output;
        public int exitCode;
    }

    public synchronized Result execute(String command) {
        // Example: "ls /x" is sent as "(ls /x); ERROR=$?; echo; echo \"###$ERROR\"". The subshell
        // keeps the command from changing this shell's state, ERROR keeps its exit status, and the
        // bare echo puts the marker at a line start even when the output lacks a final newline, so
        // it reads "###2".
        writeLine("(" + command + "); ERROR=$?; echo; echo \"###$ERROR\"");

        StringBuilder outputBuilder = new StringBuilder();

        // read the result

        int exitCode = -1;
        // Blocks until the marker line arrives; there is no timeout here.
        while (true) {
            String line = readLine();

            if (line == null)
                break; // end of the stream

            // these are never in the output
            if (line.startsWith("###")) {
                // A line like "###abc" fails to parse and is kept as ordinary output.
                try {
                    // check if it is a number
                    exitCode = Integer.parseInt(line.substring(3));
                    break;
                } catch (NumberFormatException e) {
                }
            }

            outputBuilder.append(line);
            outputBuilder.append("\n");
        }

        Result r = new Result();

        // strip whitespace

        while (outputBuilder.length() > 0 && isWhitespace(outputBuilder.charAt(0)))
            outputBuilder.deleteCharAt(0);

        // Removes the blank line from the bare echo and the newline appended after each line, e.g.
        // "a\n\n" becomes "a".
        while (outputBuilder.length() > 0 && isWhitespace(outputBuilder.charAt(outputBuilder.length() - 1)))
            outputBuilder.deleteCharAt(outputBuilder.length() - 1);

        r.output = outputBuilder.toString();
        r.exitCode = exitCode;

        return r;
    }

    /**
     * Only these four ASCII characters count as whitespace.
     */
    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    @Override
    public synchronized void destroy() {
        // exit ends su so that waitFor below can return; an interrupt is only printed.
        writeLine("exit");

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            process.waitFor();
        } catch (InterruptedException e) {
            // ignore
            e.printStackTrace();
        }
    }
}
