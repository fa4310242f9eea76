/*
 * Finds USB mass-storage logical units exposed in sysfs and reads or writes their backing file,
 * read-only flag and CD-ROM mode through the shared root shell. getLogicalUnits walks the
 * definitions table, and each definition probes numbered paths and appends LogicalUnit objects to
 * one shared list, attaching ReadOnlySupport and a CdromSupport variant when their control files
 * exist. Every shell operation takes a Reference on the root Instance and destroys it in finally.
 * Most commands go through tryExecute, which retries a failing command up to five times.
 */
package com.rentanex.drivedroid.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class LogicalUnit
{
	/**
	 * Pairs a sysfs path pattern with a display-title pattern; in both, # is replaced by the unit
	 * number.
	 */
	static class LogicalUnitDefinition
	{
		public String filePathPattern;
		public String titlePattern;

		public LogicalUnitDefinition(String filePathPattern, String titlePattern)
		{
			this.filePathPattern = filePathPattern;
			this.titlePattern = titlePattern;
		}

		/**
		 * Probes i = 0, 1, 2 and so on, putting i into the path and i + 1 into the title, so "S3C
		 * #" at i = 0 becomes "S3C 1". Probing stops at the first index whose backing file can't
		 * be read or whose canonical path was already seen. A table entry that reaches the same
		 * sysfs nodes as an earlier one therefore stops at i = 0 and adds nothing.
		 */
		public void findLogicalUnits(Instance<RootShell> root, ArrayList<LogicalUnit> luns)
		{
			// Holding this reference for the whole scan keeps the shell's reference count above
			// zero, so a RecreatableInstance is not destroyed and recreated between the probes and
			// feature checks.
			Reference<RootShell> ref = root.reference();

			HashSet<String> canonicalPaths = new HashSet<>();

			// Seeds the seen set with the files of units found by earlier definitions; a path
			// whose canonical form can't be resolved is left out.
			for (LogicalUnit found : luns)
			{
				try
				{
					canonicalPaths.add(new File(found.filePath).getCanonicalPath());
				}

				catch (IOException e) {}
			}

			try
			{
				for (int i = 0; ; i++)
				{
					String lunPath = filePathPattern.replace("#", Integer.toString(i));
					String filePath = lunPath + "file";

					// stop when a path resolves to a unit that was already found
					try
					{
						// If canonicalization throws, the index is still probed but is not
						// recorded for later duplicate checks.
						String canonicalPath = new File(filePath).getCanonicalPath();
						if (canonicalPaths.contains(canonicalPath))
							break;
						canonicalPaths.add(canonicalPath);
					}

					catch (IOException e) {}

					// check if there's a file there
					RootShell.Result result = ref.instance().execute("cat \"" + filePath + "\"");
					// Any nonzero exit from cat ends this definition's scan; this probe runs once
					// rather than through tryExecute's retries.
					if (result.exitCode != 0)
						break;

					// create a new logical unit on the list
					String title = titlePattern.replace("#", Integer.toString(i + 1));
					LogicalUnit logicalUnit = new LogicalUnit(title, lunPath, filePath, i, root);

					// detect supported features
					logicalUnit.readOnlySupport = ReadOnlySupport.detect(logicalUnit);
					// A per-unit cdrom file takes precedence, and the shared cdrom_index in the
					// parent directory is checked only when it is absent; with neither present,
					// cdromSupport stays null.
					logicalUnit.cdromSupport = CdromLunSupport.detect(logicalUnit);
					if (logicalUnit.cdromSupport == null)
						logicalUnit.cdromSupport = CdromIndexSupport.detect(logicalUnit);

					// add to list
					luns.add(logicalUnit);
				}
			}
			finally
			{
				ref.destroy();
			}
		}
	}

	/**
	 * Probed in array order by getLogicalUnits, so earlier entries claim units first and a later
	 * entry reaching the same files by another path stops at its first index.
	 */
	static LogicalUnitDefinition[] definitions = new LogicalUnitDefinition[] {
			new LogicalUnitDefinition("/sys/devices/platform/s3c-usbgadget/gadget/lun#/", "S3C #"),
			new LogicalUnitDefinition("/sys/devices/platform/s3c-hsotg/gadget/lun#/", "S3C HSOTG #"),
			new LogicalUnitDefinition("/sys/devices/platform/usb_mass_storage/lun#/", "USB Mass Storage #"),
			new LogicalUnitDefinition("/sys/devices/platform/omap/musb-omap2430/musb-hdrc/gadget/lun#/", "MUSB-OMAP #"),
			new LogicalUnitDefinition("/sys/devices/platform/fsl-tegra-udc/gadget/lun#/", "FSL Tegra UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/msm_hsusb/gadget/lun#/", "MSM HSUSB #"),
			new LogicalUnitDefinition("/sys/devices/platform/msm_otg/msm_hsusb/gadget/lun#/", "MSM HSUSB #"),
			new LogicalUnitDefinition("/sys/devices/platform/mt_usb/gadget/lun#/", "MT USB #"),
			new LogicalUnitDefinition("/sys/devices/lm-2/gadget/lun#/", "LM-2 #"),
			new LogicalUnitDefinition("/sys/devices/platform/tegra-udc.0/gadget/lun#/", "Terga-UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/", "SW USB UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/usb20_otg/gadget/lun#/", "USB20 OTG #"),
			new LogicalUnitDefinition("/sys/devices/platform/musb-ux500.0/musb-hdrc/gadget/lun#/", "UX500 #"),
			new LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/", "SW USB UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/mali_dev.#/", "MALI DEV #"),
			new LogicalUnitDefinition("/sys/devices/pci0000:00/0000:00:02.3/gadget/lun#/", "PCI USB #"),
			new LogicalUnitDefinition("/sys/devices/gadget/<NULL>-lun#/", "<NULL> #"),
			new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun_ex/",
					"F Mass Storage EX #"),
			new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android0/f_mass_storage/lun#/",
					"F Mass Storage #")
	};

	/**
	 * Reads and writes the unit's ro attribute, where "1" means read-only; detect builds one only
	 * when that file exists.
	 */
	public static class ReadOnlySupport
	{
		private LogicalUnit logicalUnit;
		private String roPath;

		public ReadOnlySupport(LogicalUnit logicalUnit, String roPath)
		{
			this.logicalUnit = logicalUnit;
			this.roPath = roPath;
		}

		public static ReadOnlySupport detect(LogicalUnit logicalUnit)
		{
			String roPath = logicalUnit.lunPath + "ro";

			if (fileExists(logicalUnit.root, roPath))
				return new ReadOnlySupport(logicalUnit, roPath);
			else
				return null;
		}

		/**
		 * Any trimmed output other than exactly "1", including "0", reads as writable; a read that
		 * still fails after five tries throws.
		 */
		public boolean isReadOnly()
		{
			Reference<RootShell> ref = logicalUnit.root.reference();

			try
			{
				RootShell.Result result = tryExecute(ref, "cat \"" + roPath + "\"");

				if (result.exitCode != 0)
				{
					throw new RuntimeException("Failed to get read-only status.");
				}

				return "1".equals(result.output);
			}
			finally
			{
				ref.destroy();
			}
		}
		
		public void setReadOnly(boolean readOnly)
		{
			Reference<RootShell> ref = logicalUnit.root.reference();

			try
			{
				RootShell.Result result = tryExecute(ref, "echo " + (readOnly ? "1" : "0") + " > \"" + roPath + "\"");

				if (result.exitCode != 0)
				{
					throw new RuntimeException("Failed to set read-only status.");
				}
			}
			finally
			{
				ref.destroy();
			}
		}
	}

	public static abstract class CdromSupport
	{
		public abstract boolean isCdrom();
		public abstract void setCdrom(boolean cdrom);
	}

	/**
	 * Handles layouts where one cdrom_index file beside the lun directories holds the zero-based
	 * index of the unit acting as CD-ROM.
	 */
	static class CdromIndexSupport extends CdromSupport
	{
		private LogicalUnit logicalUnit;
		private String cdromIndexPath;

		public CdromIndexSupport(LogicalUnit logicalUnit, String cdromIndexPath)
		{
			this.logicalUnit = logicalUnit;
			this.cdromIndexPath = cdromIndexPath;
		}

		public static CdromIndexSupport detect(LogicalUnit logicalUnit)
		{
			String cdromIndexPath = logicalUnit.lunPath + "../cdrom_index";

			if (fileExists(logicalUnit.root, cdromIndexPath))
				return new CdromIndexSupport(logicalUnit, cdromIndexPath);
			else
				return null;
		}

		public boolean isCdrom()
		{
			Reference<RootShell> ref = logicalUnit.root.reference();

			try
			{
				RootShell.Result result = tryExecute(ref, "cat \"" + cdromIndexPath + "\"");

				if (result.exitCode != 0)
				{
					throw new RuntimeException("Failed to get cdrom state.");
				}

				// The unit is the CD-ROM only when the stored number equals its own index; with
				// index 2, output "2" gives true and "-1" or "0" give false.
				return Integer.toString(logicalUnit.index).equals(result.output);
			}
			finally
			{
				ref.destroy();
			}
		}

		public void setCdrom(boolean cdrom)
		{
			Reference<RootShell> ref = logicalUnit.root.reference();

			try
			{
				// Clearing writes -1 only when this unit is the current CD-ROM, so setCdrom(false)
				// on unit 0 while unit 1 holds the role leaves unit 1 untouched. Setting writes
				// this unit's index, which moves the role away from whichever unit held it.
				if (cdrom || isCdrom())
				{
					RootShell.Result result = tryExecute(ref, "echo " + (cdrom ? Integer.toString(logicalUnit.index) : "-1") + " > \"" + cdromIndexPath + "\"");

					if (result.exitCode != 0)
					{
						throw new RuntimeException("Failed to set cdrom status.");
					}
				}
			}
			finally
			{
				ref.destroy();
			}
		}
	}

	/**
	 * Handles layouts with a per-unit cdrom attribute, where "1" means CD-ROM mode.
	 */
	static class CdromLunSupport extends CdromSupport
	{
		private LogicalUnit logicalUnit;
		private String cdromPath;

		public CdromLunSupport(LogicalUnit logicalUnit, String cdromPath)
		{
			this.logicalUnit = logicalUnit;
			this.cdromPath = cdromPath;
		}

		public static CdromLunSupport detect(LogicalUnit logicalUnit)
		{
			String cdromPath = logicalUnit.lunPath + "cdrom";

			if (fileExists(logicalUnit.root, cdromPath))
				return new CdromLunSupport(logicalUnit, cdromPath);
			else
				return null;
		}

		@Override
		public boolean isCdrom()
		{
			Reference<RootShell> ref = logicalUnit.root.reference();

			try
			{
				RootShell.Result result = tryExecute(ref, "cat \"" + cdromPath + "\"");

				if (result.exitCode != 0)
				{
					throw new RuntimeException("Failed to get cdrom state.");
				}

				return "1".equals(result.output);
			}
			finally
			{
				ref.destroy();
			}
		}

		public void setCdrom(boolean cdrom)
		{
			Reference<RootShell> ref = logicalUnit.root.reference();

			try
			{
				RootShell.Result result = tryExecute(ref, "echo " + (cdrom ? "1" : "0") + " > \"" + cdromPath + "\"");

				if (result.exitCode != 0)
				{
					throw new RuntimeException("Failed to set cdrom status.");
				}
			}
			finally
			{
				ref.destroy();
			}
		}
	}

	/**
	 * Last backing-file value read by getFile; it is null until the first read, and setFile
	 * refreshes it only once it has been populated.
	 */
	private String cachedFile;

	public Instance<RootShell> root;
	/**
	 * Directory of the unit's sysfs attributes, ending in a slash so names such as file, ro and
	 * cdrom append directly.
	 */
	private String lunPath;
	private String filePath;
	private String title;
	/**
	 * Zero-based probe index from findLogicalUnits; CdromIndexSupport writes it to cdrom_index.
	 */
	private int index;

	public ReadOnlySupport readOnlySupport;
	public CdromSupport cdromSupport;

	// constructor

	public LogicalUnit(String title, String lunPath, String filePath, int index, Instance<RootShell> root)
	{
		this.title = title;
		this.lunPath = lunPath;
		this.filePath = filePath;
		this.index = index;
		this.root = root;
	}

	public String getTitle()
	{
		return title;
	}

	public String getPath()
	{
		return lunPath;
	}

	/**
	 * Runs the command up to five times and stops at the first zero exit. It returns the last
	 * result, so a command that keeps failing yields its fifth failing result, never null.
	 */
	private static RootShell.Result tryExecute(Reference<RootShell> root, String command)
	{
		RootShell.Result result = null;

		for (int i = 0; i < 5; i++)
		{
			result = root.instance().execute(command);
			if (result.exitCode == 0)
				break;
		}

		return result;
	}

	/**
	 * Existence is judged by ls's exit code alone; 2>&1 routes any error message into the output,
	 * which is discarded.
	 */
	private static boolean fileExists(Instance<RootShell> root, String filePath)
	{
		Reference<RootShell> ref = root.reference();

		try
		{
			RootShell.Result result = tryExecute(ref, "ls \"" + filePath + "\" 2>&1");
			return result.exitCode == 0;
		}
		finally
		{
			ref.destroy();
		}
	}

	// backing file

	public String getFile()
	{
		Reference<RootShell> ref = root.reference();

		try
		{
			// The output arrives trimmed by RootShell.execute and also becomes the cached value
			// that getCachedFile returns.
			RootShell.Result result = tryExecute(ref, "cat \"" + filePath + "\"");

			if (result.exitCode != 0) throw new RuntimeException("LogicalUnit.getFile failed to cat '" + filePath + "'");

			cachedFile = result.output;
			return result.output;
		}

		finally
		{
			ref.destroy();
		}
	}

	/**
	 * Reads through getFile only while nothing is cached; after that it returns the stored value
	 * even if the attribute was changed by other means.
	 */
	public String getCachedFile()
	{
		return cachedFile == null ? getFile() : cachedFile;
	}

	/**
	 * Writes the path into the backing-file attribute, trying up to five times. Embedded single
	 * quotes become '\'' so a'b is sent as 'a'\''b', and a null path becomes the text null via
	 * String.valueOf.
	 */
	public void setFile(String path)
	{
		Reference<RootShell> ref = root.reference();

		try
		{
			boolean success = false;

			// single-quote the path so the shell does not interpret it
			String quotedPath = "'" + String.valueOf(path).replace("'", "'\\''") + "'";

			for (int i = 0; i < 5 && !success; ++i)
			{
				RootShell.Result result = ref.instance().execute("echo " + quotedPath + " > \"" + filePath + "\"");

				if (result.exitCode == 0)
				{
					success = true;
				}
				else
				{
					success = false;
				}
			}

			// refresh cache
			if (success && cachedFile != null)
				getFile();

			// Reaching this throw means all five writes exited nonzero. After a successful write
			// the cache was reloaded from the attribute rather than set from path, so it holds
			// what the attribute reports.
			if (!success) throw new RuntimeException("LogicalUnit.setFile failed to write '" + filePath + "'");
		}
		finally
		{
			ref.destroy();
		}
	}

	// enumeration

	public static LogicalUnit[] getLogicalUnits(Instance<RootShell> root)
	{
		// The outer reference keeps a RecreatableInstance root alive across all definitions, so
		// each definition's own reference reuses the same shell.
		Reference<RootShell> ref = root.reference();

		try
		{
			ArrayList<LogicalUnit> luns = new ArrayList<>();
			for (LogicalUnitDefinition definition : definitions)
				definition.findLogicalUnits(root, luns);

			// The array is empty when no definition finds a readable backing file.
			return luns.toArray(new LogicalUnit[luns.size()]);
		}
		finally
		{
			ref.destroy();
		}
	}
}
