/*
 * Builds a support email off the UI thread and opens a chooser to send it. A progress dialog shows
 * while the background task collects app and device details and, through a root shell, command
 * availability, USB-related files and properties and init script blocks. The finished Intent goes
 * to onPostExecute, which dismisses the dialog and either starts the chooser or, when root is
 * unavailable and the task returned null, shows a toast.
 */
package com.rentanex.drivedroid.core.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.rentanex.drivedroid.core.Reference;
import com.rentanex.drivedroid.core.RootNotAvailableException;
import com.rentanex.drivedroid.core.RootShell;
import com.rentanex.drivedroid.core.SharedHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Scanner;

public class Support {
	public static void SendSupportEmail(final Context context, final String headingText) {
		new AsyncTask<Integer, Integer, Intent>() {
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				// Indeterminate and created on the UI thread before doInBackground starts;
				// onPostExecute and onCancelled dismiss it.
				dialog = ProgressDialog.show(context, "Generating email", "Retrieving system information...", true);
			}

			@Override
			protected Intent doInBackground(Integer... params) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@helpdesk.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "DriveDroid support");
				StringBuilder sb = new StringBuilder();
				try {
					sb.append(headingText);
					sb.append("\n");

					sb.append("\n");
					sb.append("DriveDroid information:\n");
					// The namespace is the main activity's qualified name with a trailing
					// ".MainActivity" removed, so a.b.MainActivity becomes a.b.
					sb.append("Namespace: " + SharedHelper.instance().getMainActivityClass().getCanonicalName().replaceFirst("\\.MainActivity$", "") + "\n");
					try {
						// If the package info cannot be found, the Version line is left out and
						// the email is still built.
						String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
						sb.append("Version: " + versionName + "\n");
					}
					catch (PackageManager.NameNotFoundException e) {

					}

					sb.append("\n");
					sb.append("System information:\n");
					sb.append("Board: " + Build.BOARD + "\n");
					sb.append("Bootloader: " + Build.BOOTLOADER + "\n");
					sb.append("Hardware: " + Build.HARDWARE + "\n");
					sb.append("Brand: " + Build.BRAND + "\n");
					sb.append("Manufacturer: " + Build.MANUFACTURER + "\n");
					sb.append("Device: " + Build.DEVICE + "\n");
					sb.append("Model: " + Build.MODEL + "\n");
					sb.append("Product: " + Build.PRODUCT + "\n");
					sb.append("Version codename: " + Build.VERSION.CODENAME + "\n");
					sb.append("Version incremental: " + Build.VERSION.INCREMENTAL + "\n");
					sb.append("Version release: " + Build.VERSION.RELEASE + "\n");
					sb.append("Version SDK_INT: " + Build.VERSION.SDK_INT + "\n");

					sb.append("\n");

					// The root reference is released in finally whatever appendRootInformation
					// throws.
					Reference<RootShell> root = RootShell.instance.reference();
					try {
						appendRootInformation(sb, root);
					}
					finally {
						root.destroy();
					}
					
				}
				catch (RootNotAvailableException e) {
					// Null tells onPostExecute that root is missing, so no email is offered.
					return null;
				}
				catch (Exception e) {
					// Any other failure is recorded in the body and the partial email is still
					// passed on.
					sb.append(e.toString());
				}
				i.putExtra(Intent.EXTRA_TEXT, sb.toString());

				return i;
			}

			private void appendRootInformation(final StringBuilder sb, Reference<RootShell> root) {
				final String[] commands = new String[] { "cat",
						"grep",
						"readlink",
						"find",
						"getprop",
						"setprop",
						"zcat",
						"fdisk",
						"dd",
						"mkfs.ext2",
						"mkfs.vfat",
				};
				StringBuilder foundCommands = new StringBuilder();
				StringBuilder notfoundCommands = new StringBuilder();
				// Each name is checked with command -v and listed under Found or Not found by its
				// exit code.
				for (String command : commands) {
					RootShell.Result result = root.instance().execute("command -v " + command);
					if ( result.exitCode == 0 )
						foundCommands.append(" " + command);
					else
						notfoundCommands.append(" " + command);
				}
				sb.append("Commands:\n");
				sb.append("Found:");
				sb.append(foundCommands);
				sb.append("\n");
				sb.append("Not found:");
				sb.append(notfoundCommands);
				sb.append("\n");

				sb.append("\n");

				// Each addCommand call writes the command, its output and, when nonzero, its exit
				// code, followed by a blank line.
				addCommand(root, sb, "cat /proc/version");
				addCommand(root, sb, "getprop | grep usb");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/enable");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/functions");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/state");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/idProduct");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/idVendor");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/iManufacturer");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/iProduct");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/bDeviceClass");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/bDeviceProtocol");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/bDeviceSubClass");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/bcdDevice");
				addCommand(root, sb, "cat /sys/class/android_usb/android0/lun/nofua");
				addCommand(root, sb, "cat /sys/class/android_usb/f_mass_storage/inquiry_string");


				sb.append("Possible luns in /sys:\n");
				// Walks /sys, listing every path whose last name is file; accept always returns
				// true so the filter never prunes the walk.
				findFile(new File("/sys"), new FileFilter() {
					@Override
					public boolean accept(File f) {
						if (f.getName().equals("file")) {
							sb.append(f.getAbsolutePath());
							sb.append("\n");
						}
						return true;
					}
				});
				sb.append("\n");

				addCommand(root, sb, "zcat /proc/config.gz | grep USB");

				sb.append("USB related init properties:\n");
				String s;
				// The init scripts are read through the root shell and scanned line by line.
				RootShell.Result result = root.instance().execute("cat /init*.rc");

				Scanner scanner = new Scanner(result.output);

				while (scanner.hasNextLine()) {
					s = scanner.nextLine();

					// Copies each "on property:" block that mentions usb: the header plus the
					// indented lines after it. The first unindented line ends the block; if it is
					// itself such a header, its block is copied as well.
					if (s.startsWith("on property:") && s.contains("usb")) {
						sb.append(s);
						sb.append("\n");
						while (scanner.hasNextLine()) {
							s = scanner.nextLine();
							if (s.startsWith(" ") || s.startsWith("\t")) {
								sb.append(s);
								sb.append("\n");
							}
							else if (s.startsWith("on property:") && s.contains("usb")) {
								sb.append("\n");
								sb.append(s);
								sb.append("\n");
							}
							else {
								sb.append("\n");
								break;
							}
						}
					}
				}
			}

			// A path whose canonical form differs from its absolute form is counted as a link; if
			// canonicalization fails it is also treated as one, so it is not descended into.
			private boolean isSymbolicLink(File file) {
				boolean symbolicLink = true;
				try {
					symbolicLink = !file.getCanonicalPath()
							.equals(file.getAbsolutePath());
				}
				catch (IOException ex) {
				}
				return symbolicLink;
			}

			// Depth-first walk: the filter sees each entry before its children, only directories
			// that are not links are listed, and an exception from any child is swallowed so the
			// rest of the walk continues.
			private void findFile(File root, FileFilter filter) {
				if (!filter.accept(root))
					return;
				
				if ( !root.isDirectory() )
					return;

				// Not descending into links keeps the walk from following them into other parts of
				// /sys.
				if (!isSymbolicLink(root))
					for (File f : root.listFiles()) {
						try {
							findFile(f, filter);
						}
						catch (Exception e) {

						}
					}
			}

			private void addCommand(Reference<RootShell> root, StringBuilder sb, String command) {
				sb.append(command);
				sb.append(":\n");
				RootShell.Result result = root.instance().execute(command);
				sb.append(result.output);
				sb.append("\n");
				if (result.exitCode != 0)
					sb.append("Exit code: " + result.exitCode + "\n");

				sb.append("\n");
			}

			// When the task is cancelled onPostExecute is not called, so the dialog is dismissed
			// here.
			@Override
			protected void onCancelled() {
				dialog.dismiss();
			}

			@Override
			protected void onPostExecute(Intent i) {
				dialog.dismiss();

				if (i == null) {
					Toast.makeText(context, "Sorry, DriveDroid requires a rooted phone in order to function", Toast.LENGTH_LONG).show();
				}
				else {
					try {
						// createChooser lets the user pick the mail app; without any matching
						// activity the toast below is shown.
						context.startActivity(Intent.createChooser(i, "Send mail..."));
					}
					catch (ActivityNotFoundException ex) {
						Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();

	}
}
