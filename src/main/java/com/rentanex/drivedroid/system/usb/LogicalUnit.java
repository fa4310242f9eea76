package com.rentanex.drivedroid.system.usb;

import com.rentanex.drivedroid.common.DLog;
import com.rentanex.drivedroid.common.Instance;
import com.rentanex.drivedroid.common.Reference;
import com.rentanex.drivedroid.system.root.RootShell;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Logical unit information, as seen by the gadget driver.
 */
public class LogicalUnit {
	/**
	 * Pairs a sysfs path pattern with a display title pattern. Each '#' is replaced by the index:
	 * 0-based in the path, 1-based in the title.
	 */
	static class LogicalUnitDefinition {
		public String filePathPattern;
		public String titlePattern;

		public LogicalUnitDefinition(String filePathPattern, String titlePattern) {
			this.filePathPattern = filePathPattern;
			this.titlePattern = titlePattern;
		}

		/**
		 * Attempt to discover all logical units using this pattern and place them in the destination
		 * collection.
		 */
		public void discoverInto(Instance<RootShell> rootInstance,
		                         ArrayList<LogicalUnit> collection) {
			// One shell reference is held for the whole scan of this pattern.
			try (Reference<RootShell> rootShellReference = rootInstance.get()) {

				// Indexes are probed from 0 upward until reading the "file" attribute fails, so a
				// gap ends the scan. For example, "/sys/devices/gadget/lun#/" with i = 1 gives
				// lunPath ".../lun1/" and filePath ".../lun1/file".
				for (int i = 0; ; ++i) {
					String lunPath = filePathPattern.replace("#", Integer.toString(i));
					// lunPath keeps its trailing slash so attribute names such as "file", "ro" and
					// "cdrom" can be appended directly.
					String filePath = lunPath + "file";
					RootShell.Result result;

					result = rootShellReference.get().execute("cat \"" + filePath + "\"");

					// A single failed read ends this pattern. It is not retried, unlike the reads
					// that go through runWithRetry.
					if (result.exitCode != 0) {
						break;
					}

					// Check if we already have this LUN somehow.
					{
						boolean isDuplicate = false;
						try {
							// Compare canonical paths so that aliases of the same LUN are detected.
							String canonicalPath = new File(lunPath).getCanonicalPath();
							for (LogicalUnit existingUnit : collection) {
								if (new File(existingUnit.getLunPath()).getCanonicalPath().equals(
										canonicalPath)) {
									isDuplicate = true;
									break;
								}
							}
						} catch (IOException e) {
							// Ignored; the unit is added anyway.
						}

						// Skipping a duplicate moves on to the next index instead of ending the
						// scan.
						if (isDuplicate) {
							continue;
						}
					}

					// Formulate a title based on the format with the index and write the new logical unit.
					String title = titlePattern.replace("#", Integer.toString(i + 1));
					// Features are filled in below. Each stays null when the LUN does not support
					// it.
					LogicalUnit logicalUnit = new LogicalUnit(title, lunPath, filePath, i, rootInstance);

					// Detect features.
					logicalUnit.readOnlySupport = ReadOnlySupport.detect(logicalUnit);

					// CDROM is a little more complicated so we try several different techniques.
					logicalUnit.cdromSupport = CdromLunSupport.detect(logicalUnit);
					// The CD-ROM schemes are tried in a fixed order: per-LUN cdrom, then
					// cdrom_index, then the fixed index-0 path. The first non-null result wins.
					if (logicalUnit.cdromSupport == null) {
						logicalUnit.cdromSupport = CdromIndexSupport.detect(logicalUnit);
					}

					if (logicalUnit.cdromSupport == null) {
						logicalUnit.cdromSupport = CdromMotorolaSupport.detect(logicalUnit);
					}

					// Units added here are what later indexes and later definitions are checked
					// against for duplicates.
					collection.add(logicalUnit);
				}
			}
		}
	}

	/**
	 * List of logical unit definitions, and how to recognize them.
	 */
	static final LogicalUnitDefinition DEFINITIONS[] = {
			new LogicalUnitDefinition("/sys/devices/platform/s3c-usbgadget/gadget/lun#/",
					"S3C #"),
			new LogicalUnitDefinition("/sys/devices/platform/s3c-hsotg/gadget/lun#/",
					"S3C HSOTG #"),
			new LogicalUnitDefinition("/sys/devices/platform/usb_mass_storage/lun#/",
					"USB Mass Storage #"),
			new LogicalUnitDefinition("/sys/devices/platform/omap/musb-omap2430/musb-hdrc/gadget/lun#/",
					"MUSB-OMAP #"),
			new LogicalUnitDefinition("/sys/devices/platform/fsl-tegra-udc/gadget/lun#/",
					"FSL Tegra UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/msm_hsusb/gadget/lun#/",
					"MSM HSUSB #"),
			new LogicalUnitDefinition("/sys/devices/platform/msm_otg/msm_hsusb/gadget/lun#/",
					"MSM HSUSB #"),
			new LogicalUnitDefinition("/sys/devices/platform/mt_usb/gadget/lun#/",
					"MT USB #"),
			new LogicalUnitDefinition("/sys/devices/lm-2/gadget/lun#/",
					"LM-2 #"),
			new LogicalUnitDefinition("/sys/devices/platform/tegra-udc.0/gadget/lun#/",
					"Terga-UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/",
					"SW USB UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/usb20_otg/gadget/lun#/",
					"USB20 OTG #"),
			new LogicalUnitDefinition("/sys/devices/platform/musb-ux500.0/musb-hdrc/gadget/lun#/",
					"UX500 #"),
			new LogicalUnitDefinition("/sys/devices/platform/sw_usb_udc/gadget/lun#/",
					"SW USB UDC #"),
			new LogicalUnitDefinition("/sys/devices/platform/mali_dev.#/",
					"MALI DEV #"),
			new LogicalUnitDefinition("/sys/devices/platform/dwc_otg.0/gadget/lun#/",
					"DWC OTG #"),
			new LogicalUnitDefinition("/sys/devices/platform/mv-udc/gadget/lun#/",
					"MV UDC #"),
			new LogicalUnitDefinition("/sys/devices/hisik3-usb-otg/gadget/lun#/",
					"hisek3 #"),
			new LogicalUnitDefinition("/sys/devices/pci0000:00/0000:00:02.3/gadget/lun#/",
					"PCI USB #"),
			new LogicalUnitDefinition("/sys/devices/soc.0/f9200000.ssusb/f9200000.dwc3/gadget/lun#/",
					"DWC3 #"),
			new LogicalUnitDefinition("/sys/devices/soc/6a00000.ssusb/6a00000.dwc3/gadget/lun#/",
					"DWC3 #"),
			new LogicalUnitDefinition("/sys/devices/gadget/<NULL>-lun#/",
					"<NULL> #"),
			new LogicalUnitDefinition("/sys/devices/gadget/lun#/",
					"Gadget #"),
			new LogicalUnitDefinition("/sys/class/android_usb/android#/f_mass_storage/lun/",
					"Mass Storage #"),
			new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun_ex/",
					"F Mass Storage EX #"),
			new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun/",
					"F Mass Storage #"),
			new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android0/f_mass_storage/lun#/",
					"F Mass Storage #"),
	};

	public LogicalUnit(String title, String lunPath, String filePath, int index, Instance<RootShell> root) {
		this.title = title;
		this.lunPath = lunPath;
		this.filePath = filePath;
		this.index = index;
		this.rootInstance = root;
	}

	private String title;
	private String lunPath;
	public Instance<RootShell> rootInstance;
	private String filePath;
	private int index;
	/**
	 * Output of the last successful readHostedFile. It stays null until the first read, and
	 * setHostedFile uses that to decide whether to refresh it.
	 */
	private String lastContent;

	/**
	 * Title of the LUN for display to the user.
	 */
	public String getTitle() {
		return title;
	}

	public String getLunPath() {
		return lunPath;
	}

	/**
	 * Makes up to 10 attempts, 100 ms apart, so a failing command sleeps about 1 s in total. The
	 * last result is returned even on failure, so callers must check exitCode. Interrupts are
	 * swallowed and retrying continues.
	 */
	private static RootShell.Result runWithRetry(Reference<RootShell> rootShellReference, String command) {
		RootShell.Result result = null;
		for (int i = 0; i < 10; ++i) {
			result = rootShellReference.get().execute(command);
			if (result.exitCode == 0) {
				break;
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException ignored) { }
		}

		return result;
	}

	private static String shellQuote(String value) {
		// Wraps the value in single quotes and turns each embedded ' into '\''. For example, it's
		// becomes 'it'\''s'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	private static boolean fileExists(Instance<RootShell> root, String filePath) {
		try (Reference<RootShell> reference = root.get()) {
			// stderr is merged into the output, and only the exit code is used.
			final RootShell.Result result = runWithRetry(reference, "ls \"" + filePath + "\" 2>&1");

			return result.exitCode == 0;
		}
	}

	/**
	 * The name of the image file currently being hosted by this LUN.
	 *
	 * @return Image file currently being hosted.
	 */
	public String readHostedFile()
			throws CommandException {
		try (Reference<RootShell> rootShellReference = this.rootInstance.get()) {
			RootShell.Result result = runWithRetry(rootShellReference, "cat \"" + filePath + "\"");
			if (result == null || result.exitCode != 0) {
				throw new CommandException("Failed to read currently hosted image.", result);
			}

			this.lastContent = result.output;
			return result.output;
		}
	}

	/**
	 * Set the name of the image currently being hosted by this LUN.
	 *
	 * @param fileName The file name of the image to host.
	 * @throws CommandException if there's an error changing the name of the image.
	 */
	public void setHostedFile(String fileName)
			throws CommandException {
		try (Reference<RootShell> rootShellReference = this.rootInstance.get()) {
			boolean success = false;
			RootShell.Result result = null;

			// Loop up to 5 times.
			for (int i = 0; i < 5 && !success; ++i) {
				// Each outer attempt retries up to 10 times itself, so this can run the command up
				// to 50 times. Only a zero exit code counts as success.
				result = runWithRetry(rootShellReference, "echo " + shellQuote(fileName)
						+ " > \"" + filePath + "\"");
				if (result.exitCode != 0) {
					success = false;
					continue;
				} else {
					success = true;
				}
			}
			// The cached value is refreshed only if it was read before. This refresh can itself
			// throw CommandException.
			if (success && lastContent != null) {
				// Refresh the cached hosted image if it was read before.
				readHostedFile();
			}

			if (!success) {
				if (result != null) {
					DLog.error("Failed to set file status to '" + fileName
							+ "'. Result " + result.exitCode + ": " + result.output);
				}
				throw new CommandException("Failed to change hosted image.", result);
			}
		}
	}

	/**
	 * Logical unit features.
	 */
	public ReadOnlySupport readOnlySupport;
	public CdromSupport cdromSupport;

	/**
	 * Discovers any available logical units on the system.
	 */
	public static LogicalUnit[] discover(Instance<RootShell> root) {
		// The order of DEFINITIONS sets the order of the result. It also decides which alias of a
		// shared LUN is kept, because the first one found wins.
		try (Reference<RootShell> rootShellReference = root.get()) {
			ArrayList<LogicalUnit> found = new ArrayList<>();
			for (LogicalUnitDefinition definition : DEFINITIONS) {
				definition.discoverInto(root, found);
			}

			return found.toArray(new LogicalUnit[found.size()]);
		}
	}

	/**
	 * Wraps the LUN's "ro" attribute.
	 */
	public static class ReadOnlySupport {
		private LogicalUnit unit;
		private String roPath;

		public ReadOnlySupport(LogicalUnit logicalUnit, String roPath) {
			this.unit = logicalUnit;
			this.roPath = roPath;
		}

		/**
		 * Checks the LUN to see if it supports read-only mode and returns an instance of
		 * ReadOnlySupport if it does.
		 */
		public static ReadOnlySupport detect(LogicalUnit logicalUnit) {
			String roPath = logicalUnit.lunPath + "ro";
			// A null result means the LUN has no "ro" attribute and read-only mode is unavailable.
			if (fileExists(logicalUnit.rootInstance, roPath)) {
				return new ReadOnlySupport(logicalUnit, roPath);
			}

			return null;
		}

		/**
		 * Whether the logical unit is read-only.
		 *
		 * @return true if the logical unit is read-only; otherwise false.
		 * @throws CommandException if an error occurs getting the read-only state.
		 */
		public boolean isReadOnly() throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				result = runWithRetry(root, "cat \"" + roPath + "\"");
				if (result.exitCode != 0) {
					DLog.error("Failed to get read-only status. Result " + result.exitCode + ": " + result.output);
					throw new CommandException("Failed to get read-only status.", result);
				}

				// Exact comparison with "1", so any other output reads as writable.
				return "1".equals(result.output);
			}
		}

		/**
		 * Sets whether the logical unit is read-only.
		 *
		 * @param isReadOnly Whether the LUN should be read-only.
		 * @throws CommandException If an error occurs setting the read-only state.
		 */
		public void setReadOnly(boolean isReadOnly) throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				result = runWithRetry(root, "echo " + (isReadOnly ? "1" : "0") + " > \"" + roPath + "\"");
				if (result.exitCode != 0) {
					DLog.error("Failed to set read-only status to " + (isReadOnly ? "1" : "0") + ". Result " + result
							.exitCode + ": " + result.output);
					throw new CommandException("Failed to set read-only status.", result);
				}
			}
		}
	}

	/**
	 * One implementation per kernel layout for switching a LUN into CD-ROM mode.
	 */
	public abstract static class CdromSupport {
		public abstract void setCdrom(boolean value) throws CommandException;

		public abstract boolean isCdrom() throws CommandException;
	}

	/**
	 * Supports classic scheme: luns/cdrom
	 */
	static class CdromLunSupport extends CdromSupport {
		private LogicalUnit unit;
		private String cdromPath;

		public CdromLunSupport(LogicalUnit logicalUnit, String cdromPath) {
			this.unit = logicalUnit;
			this.cdromPath = cdromPath;
		}

		public static CdromLunSupport detect(LogicalUnit logicalUnit) {
			String cdromPath = logicalUnit.lunPath + "cdrom";
			if (fileExists(logicalUnit.rootInstance, cdromPath)) {
				return new CdromLunSupport(logicalUnit, cdromPath);
			}

			return null;
		}

		@Override
		public boolean isCdrom() throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				result = runWithRetry(root, "cat \"" + cdromPath + "\"");
				if (result.exitCode != 0) {
					throw new CommandException("Failed to get cdrom state.", result);
				}

				return "1".equals(result.output);
			}
		}

		@Override
		public void setCdrom(boolean isCdrom) throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				result = runWithRetry(root, "echo " + (isCdrom ? "1" : "0") + " > \"" + cdromPath + "\"");
				if (result.exitCode != 0) {
					throw new CommandException("Failed to set cdrom status.", result);
				}
			}
		}
	}

	/**
	 * Supports moto scheme: android0/f_mass_storage/cdrom
	 */
	static class CdromMotorolaSupport extends CdromSupport {
		private LogicalUnit unit;
		private String cdromPath;

		public CdromMotorolaSupport(LogicalUnit logicalUnit, String cdromPath) {
			this.unit = logicalUnit;
			this.cdromPath = cdromPath;
		}

		public static CdromMotorolaSupport detect(LogicalUnit logicalUnit) {
			// The attribute path is fixed and not per LUN, so only the unit at index 0 claims it.
			if (logicalUnit.index != 0) {
				return null;
			}

			String cdromPath = "/sys/class/android_usb/android0/f_mass_storage/cdrom";
			if (fileExists(logicalUnit.rootInstance, cdromPath)) {
				return new CdromMotorolaSupport(logicalUnit, cdromPath);
			}

			return null;
		}

		@Override
		public boolean isCdrom() throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				result = runWithRetry(root, "cat \"" + cdromPath + "\"");
				if (result.exitCode != 0) {
					// A failed read is reported as "not CD-ROM" instead of throwing, unlike the
					// other schemes.
					return false;
				}

				return "1".equals(result.output);
			}
		}

		@Override
		public void setCdrom(boolean isCdrom) throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				result = runWithRetry(root, "echo " + (isCdrom ? "1" : "0") + " > \"" + cdromPath + "\"");
				if (result.exitCode != 0) {
					throw new CommandException("Failed to set cdrom status.", result);
				}
			}
		}
	}

	/**
	 * Supports other scheme: cdrom_index
	 */
	static class CdromIndexSupport extends CdromSupport {
		private LogicalUnit unit;
		private String cdromIndexPath;

		public CdromIndexSupport(LogicalUnit logicalUnit, String cdromIndexPath) {
			this.unit = logicalUnit;
			this.cdromIndexPath = cdromIndexPath;
		}

		public static CdromIndexSupport detect(LogicalUnit logicalUnit) {
			String cdromIndexPath = logicalUnit.lunPath + "../cdrom_index";
			if (LogicalUnit.fileExists(logicalUnit.rootInstance, cdromIndexPath)) {
				return new CdromIndexSupport(logicalUnit, cdromIndexPath);
			}

			return null;
		}

		@Override
		public boolean isCdrom() throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				result = runWithRetry(root, "cat \"" + cdromIndexPath + "\"");
				if (result.exitCode != 0) {
					DLog.error("Failed to get cdrom status. Result " + result.exitCode + ": " + result.output);
					throw new CommandException("Failed to get cdrom state.", result);
				}

				// The file holds the 0-based index of the LUN acting as CD-ROM. This unit matches
				// when that value equals its own index.
				return Integer.toString(this.unit.index).equals(result.output);
			}
		}

		@Override
		public void setCdrom(boolean isCdrom) throws CommandException {
			try (Reference<RootShell> root = unit.rootInstance.get()) {
				RootShell.Result result;

				// Writes this unit's index when enabling. When disabling, writes -1 only when this
				// unit currently holds the index. isCdrom() may throw before anything is written.
				if (isCdrom || isCdrom()) {
					result = runWithRetry(root, "echo " + (isCdrom ? Integer.toString(unit.index) : "-1") + " > \"" + cdromIndexPath + "\"");
					if (result.exitCode != 0) {
						DLog.error("Failed to set cdrom status to " + (isCdrom ? "1" : "0") + ". Result " + result.exitCode + ": " + result.output);
						throw new CommandException("Failed to set cdrom status.", result);
					}
				}
			}
		}
	}
}
