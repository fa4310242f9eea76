/*
 * Runs commands in one long-lived su process, writing each command to its stdin and reading stdout
 * line by line until a marker carrying the exit code. The static instance field shares one shell
 * through RecreatableInstance counting: callers take a Reference, call execute, then destroy the
 * reference. The I/O methods are synchronized so that concurrent commands don't interleave their
 * output.
 */
package com.rentanex.drivedroid.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootShell implements Destroyable
{
	public static RecreatableInstance<RootShell> instance = new RecreatableInstance<RootShell>() {
		@Override
		protected synchronized RootShell createInstance()
		{
			RootShell shell;

			try
			{
				shell = new RootShell();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				shell = null;
			}

			return shell;
		}
	};

	Process process;
	BufferedReader reader;

	public class Result
	{
		public int exitCode;
		public String output;
	}

	/**
	 * Runs a probe echo so that a refused or dead su fails here. The stream is closed and the
	 * process destroyed before the error propagates, and an IOException is reported as
	 * RootNotAvailableException.
	 */
	public RootShell() throws IOException
	{
		try {
			process = Runtime.getRuntime().exec("su");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			try
			{
				execute("echo iamroot");
			}
			catch (RuntimeException e)
			{
				reader.close();
				process.destroy();
				throw e;
			}
		}
		catch (IOException e)
		{
			throw new RootNotAvailableException();
		}
	}

	public synchronized void write(String s)
	{
		try
		{
			process.getOutputStream().write(s.getBytes());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void writeln(String s)
	{
		Log.d("drivedroid", "> " + s);

		write(s + "\n");

		try
		{
			process.getOutputStream().flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public synchronized String readln()
	{
		try
		{
			String result = reader.readLine();

			// End of stream means the su process has gone, and this is reported as
			// RootNotAvailableException rather than returned as null.
			if (result == null)
				throw new RootNotAvailableException();

			Log.d("drivedroid", "< " + result);
			return result;
		}
		catch (IOException e)
		{
			throw new RootNotAvailableException();
		}
	}

	/**
	 * Wraps the command in a subshell so its status lands in ERROR, and echoes an empty line so
	 * the marker starts its own line even when the output lacks a trailing newline. For example,
	 * output 1 with status 0 arrives as lines "1", "" and "###0", giving output "1" and exitCode
	 * 0. Only stdout is read.
	 */
	public synchronized Result execute(String command)
	{
		// the exit code is printed after a "###" marker line
		writeln("(" + command + "); ERROR=$?; echo; echo \"###$ERROR\"");

		StringBuilder output = new StringBuilder();
		int exitCode = -1;

		while (true)
		{
			String line = readln();
			if (line == null) break;

			// A "###" line whose remainder is not an integer is kept as ordinary output, and
			// reading continues.
			if (line.startsWith("###"))
			{
				try
				{
					exitCode = Integer.parseInt(line.substring(3));
					break;
				}
				catch (NumberFormatException e) { }
			}

			output.append(line);
			output.append("\n");
		}

		Result result = new Result();

		// Trims the blank line added before the marker, along with surrounding spaces, tabs, CR
		// and LF, so callers can compare values such as "1" exactly.
		while (output.length() > 0 && isWhitespace(output.charAt(0)))
			output.deleteCharAt(0);

		while (output.length() > 0 && isWhitespace(output.charAt(output.length() - 1)))
			output.deleteCharAt(output.length() - 1);

		result.output = output.toString();
		result.exitCode = exitCode;

		return result;
	}

	private static boolean isWhitespace(char c)
	{
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	/**
	 * Tells the shell to exit, then waits for the su process to end; RecreatableInstance calls
	 * this once the last reference is released.
	 */
	public synchronized void destroy()
	{
		writeln("exit");

		try
		{
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{
			process.waitFor();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
