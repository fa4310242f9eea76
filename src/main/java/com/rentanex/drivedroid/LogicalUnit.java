/*
 * Models USB mass-storage logical units exposed as sysfs directories and drives them by running
 * cat and echo through a root shell. Discovery walks DEFINITIONS in order and probes numbered
 * paths for each pattern. It drops paths whose canonical form is already listed and attaches
 * optional read-only and CD-ROM helpers to each new unit. A unit can then read or replace its
 * hosted image file, and the helpers read or write their flag files. Each shell step takes a
 * Reference from the shared Instance<RootShell> and destroys it in finally, and most commands go
 * through runCommandWithRetry.
 */
package com.rentanex.drivedroid;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class LogicalUnit
{
    /**
     * lunPath is the unit's sysfs directory and ends in '/', because every pattern does. filePath
     * is lunPath + "file", whose content is read back as the hosted image. index is the 0-based
     * number that was substituted for '#'.
     */
    private String title, lunPath, filePath;
    private int index;


    /**
     * Shared shell holder. Each operation takes its own Reference from it and destroys that
     * reference when done.
     */
    public Instance<RootShell> root;

    public LogicalUnit(String title, String lunPath, String filePath, int index, Instance<RootShell> root) {
        this.title = title;
        this.lunPath = lunPath;
        this.filePath = filePath;
        this.index = index;
        this.root = root;
    }

    public String getTitle() {
        return title;
    }

    public String getLunPath() {
        return lunPath;
    }

    /**
     * Holds the last value read by readHostedImage. It is null until the first read, and
     * setHostedImage refreshes it only when it is already non-null.
     */
    private String hostedImage;

    /**
     * Runs the command up to 10 times and sleeps 100 ms after each nonzero exit. It returns the
     * first zero-exit result or, failing that, the last failed one. A command that always fails
     * costs 10 executions and about 1 s of sleep. An interrupt ends only the current sleep, not
     * the loop.
     */
    private static RootShell.Result runCommandWithRetry(Reference<RootShell> root, String command) {
        final int MAX_TRIES = 10;
        RootShell.Result result = null;
        for(int i = 0; i < MAX_TRIES; i++) {
            result = root.get().execute(command);
            if(result.exitCode == 0)
                break;
            try {
                Thread.sleep(100);
            } catch(InterruptedException e) { }
        }
        return result;
    }

    /**
     * Existence is decided only by ls's exit status through the root shell. A missing path uses
     * the full retry cycle, about 1 s, before false is returned.
     */
    private static boolean fileExists(Instance<RootShell> root, String filename) {
        Reference<RootShell> ref = root.getReference();
        try {
            RootShell.Result result = runCommandWithRetry(ref, "ls \"" + filename + "\" 2>&1");
            return (result.exitCode == 0);
        } finally {
            ref.destroy();
        }
    }

    /**
     * Reads filePath with cat, caches the output in hostedImage and returns it. A nonzero exit
     * after all retries throws CommandException carrying the shell result.
     */
    public String readHostedImage() throws CommandException {
        Reference<RootShell> ref = root.getReference();
        try {
            RootShell.Result result = runCommandWithRetry(ref, "cat \"" + filePath + "\"");
            if(result.exitCode != 0)
                throw new CommandException("Failed to read currently hosted image.", result);

            hostedImage = result.output;
            return result.output;
        } finally {
            ref.destroy();
        }
    }

    /**
     * Writes the new image name into filePath with echo and a shell redirect. On failure it logs
     * the last result and throws CommandException with it.
     */
    public void setHostedImage(String imageFileName) throws CommandException {
        Reference<RootShell> ref = root.getReference();
        try {
            boolean worked = false;
            RootShell.Result lastResult = null;
            // Single-quote the image path so the shell does not expand it
            String quotedImage = "'" + String.valueOf(imageFileName).replace("'", "'\\''") + "'";
            // Up to 5 rounds of runCommandWithRetry, each with up to 10 tries, so at most 50
            // writes happen before giving up.
            for(int retryCount = 0; retryCount < 5 && !worked; retryCount++) {
                lastResult = runCommandWithRetry(ref, "echo " + quotedImage + " > \"" + filePath + "\"");
                worked = (lastResult.exitCode == 0 ? true : false);
            }

            // The value is re-read only when one was cached before, so the cache follows the new
            // image. A failure in this read throws CommandException even though the write
            // succeeded.
            if(worked && this.hostedImage != null)
                readHostedImage();

            if(!worked) {
                if(lastResult != null) DLog.error("Failed to set file status to '" + imageFileName + "'. Result "+ lastResult.exitCode + ": " + lastResult.output);
                throw new CommandException("Failed to change hosted image.", lastResult);
            }
        } finally {
            ref.destroy();
        }
    }

    /**
     * Runs the definitions in DEFINITIONS order into one shared list, so each definition skips lun
     * paths that an earlier one already found. The reference taken here spans the whole scan,
     * while discoverUnits takes its own.
     */
    public static LogicalUnit[] findUnits(Instance<RootShell> root) {
        Reference<RootShell> ref = root.getReference();

        try {
            ArrayList<LogicalUnit> list = new ArrayList<>();
            for (LogicalUnitDefinition def : DEFINITIONS)
                def.discoverUnits(root, list);

            return list.toArray(new LogicalUnit[list.size()]);
        } finally {
            ref.destroy();
        }
    }

    /**
     * Does the same discovery as findUnits but always on RootShell.instance and ignores any
     * caller's instance. The scan runs again for each subscriber at subscribe time. All units are
     * collected first, then emitted one by one, followed by onCompleted.
     */
    public static Observable<LogicalUnit> observeUnits() {
        return Observable.create(new Observable.OnSubscribe<LogicalUnit>() {
            @Override
            public void call(Subscriber<? super LogicalUnit> subscriber) {
                Reference<RootShell> ref = RootShell.instance.getReference();

                try {
                    ArrayList<LogicalUnit> list = new ArrayList<>();

                    for (LogicalUnitDefinition def : LogicalUnit.DEFINITIONS)
                        def.discoverUnits(RootShell.instance, list);

                    for (LogicalUnit unit : list)
                        subscriber.onNext(unit);
                    subscriber.onCompleted();
                } finally {
                    ref.destroy();
                }
            }
        });
    }

    /**
     * '#' is replaced by the 0-based unit number in filePathPattern and by the 1-based number in
     * titlePattern.
     */
    static class LogicalUnitDefinition {
        public String filePathPattern;
        public String titlePattern;

        public LogicalUnitDefinition(String filePathPattern, String titlePattern) {
            this.filePathPattern = filePathPattern;
            this.titlePattern = titlePattern;
        }

        public void discoverUnits(Instance<RootShell> root, ArrayList<LogicalUnit> list) {
            Reference<RootShell> ref = root.getReference();
            try {
                // Probes numbers 0, 1, 2 and so on, and stops at the first number whose file cat
                // cannot read. This probe is a single execute with no retries. For example,
                // pattern /sys/devices/gadget/lun#/ at number 1 gives lunPath .../lun1/, filePath
                // .../lun1/file and the title Gadget 2.
                for (int lunIndex = 0; ; lunIndex++) {
                    String lunPath = filePathPattern.replace("#", Integer.toString(lunIndex));
                    String filePath = lunPath + "file";

                    RootShell.Result r = ref.get().execute("cat \"" + filePath + "\"");
                    if (r.exitCode != 0)
                        break;

                    // Compares canonical paths, resolved by java.io.File in the app process rather
                    // than the root shell, against every unit already in list. A match skips this
                    // number but keeps scanning. If canonicalization throws before a match, the
                    // unit is kept.
                    boolean skip = false;
                    try {
                        String realPath = new File(lunPath).getCanonicalPath();
                        for (LogicalUnit unit : list) {
                            String existingRealPath = new File(unit.getLunPath()).getCanonicalPath();
                            if (existingRealPath.equals(realPath)) {
                                skip = true;
                                break;
                            }
                        }
                    } catch (IOException ignored) {
                    }
                    if (skip)
                        continue;

                    String title = titlePattern.replace("#", Integer.toString(lunIndex + 1));

                    LogicalUnit unit = new LogicalUnit(title, lunPath, filePath, lunIndex, root);

                    // The read-only helper needs lunPath/ro. For CD-ROM, lunPath/cdrom is tried
                    // first, then ../cdrom_index, then the fixed android0 file, and the first one
                    // found wins. Each absent file costs a full retry cycle in fileExists, so a
                    // bare unit can take several seconds to probe.
                    unit.readOnlySupport = ReadOnlySupport.detect(unit);
                    unit.cdromSupport = CdromLunSupport.detect(unit);
                    if (unit.cdromSupport == null)
                        unit.cdromSupport = CdromIndexSupport.detect(unit);
                    if (unit.cdromSupport == null)
                        unit.cdromSupport = CdromMotorolaSupport.detect(unit);
                    list.add(unit);
                }
            } finally {
                ref.destroy();
            }
        }
    }

    /**
     * Common API for the three CD-ROM mechanisms. cdromSupport is null when none of them was
     * detected.
     */
    public static abstract class CdromSupport {
        public abstract void setCdrom(boolean cdrom) throws CommandException;
        public abstract boolean isCdrom() throws CommandException;
    }

    /**
     * Uses the unit's own cdrom file. Output equal to exactly "1" means CD-ROM and anything else
     * means not. setCdrom writes 1 or 0, and read or write failures throw CommandException.
     */
    static class CdromLunSupport extends CdromSupport {
        private LogicalUnit unit;
        private String cdromPath;

        public CdromLunSupport(LogicalUnit unit, String path) {
            this.unit = unit;
            this.cdromPath = path;
        }

        public static CdromLunSupport detect(LogicalUnit unit) {
            String path = unit.lunPath + "cdrom";
            if(!fileExists(unit.root, path))
                return null;

            return new CdromLunSupport(unit, path);
        }

        @Override
        public boolean isCdrom() throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                RootShell.Result result = runCommandWithRetry(ref, "cat \"" + cdromPath + "\"");
                if (result.exitCode != 0)
                    throw new CommandException("\u65e0\u6cd5\u83b7\u53d6 cdrom \u7684\u72b6\u6001.", result);

                return "1".equals(result.output);
            } finally {
                ref.destroy();
            }
        }

        @Override
        public void setCdrom(boolean cdrom) throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                RootShell.Result result = runCommandWithRetry(ref, "echo "+(cdrom?"1":"0")+" > \""+cdromPath+"\"");
                if(result.exitCode != 0)
                    throw new CommandException("\u65e0\u6cd5\u8bbe\u7f6e cdrom \u7684\u72b6\u6001.", result);
            } finally {
                ref.destroy();
            }
        }
    }

    /**
     * The cdrom_index file sits in the parent of the lun directory, so units under the same parent
     * share it. It holds the number of the unit currently acting as CD-ROM.
     */
    static class CdromIndexSupport extends CdromSupport {
        private LogicalUnit unit;
        private String indexPath;

        public CdromIndexSupport(LogicalUnit unit, String cdromIndexPath) {
            this.unit = unit;
            this.indexPath = cdromIndexPath;
        }

        public static CdromIndexSupport detect(LogicalUnit unit) {
            // File.getPath keeps the "..", so lunPath /x/gadget/lun0/ becomes
            // /x/gadget/lun0/../cdrom_index and the kernel resolves the path when the shell opens
            // it.
            String path = new File(unit.lunPath, "../cdrom_index").getPath();
            if (!fileExists(unit.root, path))
                return null;

            return new CdromIndexSupport(unit, path);
        }

        @Override
        public boolean isCdrom() throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                RootShell.Result result = runCommandWithRetry(ref, "cat \"" + indexPath + "\"");
                if (result.exitCode != 0) {
                    DLog.error("Failed to get cdrom status. Result "+result.exitCode+": " + result.output);
                    throw new CommandException("Failed to get cdrom state.", result);
                }

                // Returns true only when the file holds exactly this unit's index, for example "1"
                // for the unit with index 1.
                return Integer.toString(unit.index).equals(result.output);
            } finally {
                ref.destroy();
            }
        }

        @Override
        public void setCdrom(boolean cdrom) throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                // Enabling always writes this unit's index. Disabling writes -1 only if this unit
                // is the current CD-ROM, so turning off another unit leaves the selection
                // untouched. isCdrom takes its own reference and can throw before anything is
                // written.
                if (cdrom || isCdrom()) {
                    RootShell.Result result = runCommandWithRetry(ref,
                            "echo " + (cdrom ? Integer.toString(unit.index) : "-1") + " > \""+indexPath+"\"");
                    if(result.exitCode != 0) {
                        DLog.error("Failed to set cdrom status to " + (cdrom ? "1" : "0") + ". Result " + result.exitCode + ": " + result.output);
                        throw new CommandException("Failed to set cdrom status.", result);
                    }
                }
            } finally {
                ref.destroy();
            }
        }
    }

    /**
     * Uses a single fixed cdrom flag file under android0 that applies only to unit index 0.
     */
    static class CdromMotorolaSupport extends CdromSupport {
        private LogicalUnit unit;
        private String cdromPath;

        public CdromMotorolaSupport(LogicalUnit unit, String cdromPath) {
            this.unit = unit;
            this.cdromPath = cdromPath;
        }

        public static CdromMotorolaSupport detect(LogicalUnit unit) {
            // Units other than index 0 return before the fileExists probe and skip its retry
            // delay.
            if(unit.index != 0)
                return null;

            String path = "/sys/class/android_usb/android0/f_mass_storage/cdrom";
            if(!fileExists(unit.root, path))
                return null;

            return new CdromMotorolaSupport(unit, path);
        }

        @Override
        public boolean isCdrom() throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                RootShell.Result result = runCommandWithRetry(ref, "cat \"" + cdromPath + "\"");
                // Unlike the other two mechanisms, a failed read reports false instead of
                // throwing.
                if(result.exitCode != 0)
                    return false;

                return "1".equals(result.output);
            } finally {
                ref.destroy();
            }
        }

        @Override
        public void setCdrom(boolean cdrom) throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                RootShell.Result result = runCommandWithRetry(ref, "echo "+(cdrom?"1":"0")+" > \""+cdromPath+"\"");
                if(result.exitCode != 0)
                    throw new CommandException("\u65e0\u6cd5\u8bbe\u7f6e cdrom \u7684\u72b6\u6001.", result);
            } finally {
                ref.destroy();
            }
        }
    }

    /**
     * Wraps the unit's ro file. Output "1" means read-only, and setReadOnly writes 1 or 0. Read or
     * write failures are logged and thrown as CommandException.
     */
    public static class ReadOnlySupport {

        private LogicalUnit unit;
        private String roPath;

        public ReadOnlySupport(LogicalUnit unit, String roPath) {
            this.unit = unit;
            this.roPath = roPath;
        }

        public static ReadOnlySupport detect(LogicalUnit unit) {
            String roPath = unit.lunPath + "ro";
            if (!fileExists(unit.root, roPath))
                return null;

            return new ReadOnlySupport(unit, roPath);
        }

        public boolean isReadOnly() throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                RootShell.Result result = runCommandWithRetry(ref, "cat \"" + roPath + "\"");
                if (result.exitCode != 0) {
                    DLog.error("Failed to get read-only status. Result " + result.exitCode + ": " + result.output);
                    throw new CommandException("Failed to get read-only status.", result);
                }

                return "1".equals(result.output);
            } finally {
                ref.destroy();
            }
        }

        public void setReadOnly(boolean readOnly) throws CommandException {
            Reference<RootShell> ref = unit.root.getReference();
            try {
                RootShell.Result result = runCommandWithRetry(ref,
                        "echo "+(readOnly?"1":"0")+" > \""+roPath+"\"");
                if(result.exitCode != 0) {
                    DLog.error("Failed to set read-only status to " + (readOnly ? "1" : "0") + ". Result " + result.exitCode + ": " + result.output);
                    throw new CommandException("Failed to set read-only status.", result);
                }
            } finally {
                ref.destroy();
            }
        }
    }

    /**
     * Both fields are set during discovery and stay null when the matching sysfs file was not
     * found.
     */
    public ReadOnlySupport readOnlySupport;
    public CdromSupport cdromSupport;

    /**
     * Sysfs patterns are tried in this order, and the first definition to reach a canonical lun
     * path keeps it under its title. Every pattern ends in '/', so appending "file", "ro" or
     * "cdrom" forms a child path. Some patterns put '#' on the android device directory instead of
     * the lun directory.
     */
    static final LogicalUnitDefinition[] DEFINITIONS = new LogicalUnitDefinition[] {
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
        new LogicalUnitDefinition("/sys/devices/platform/dwc_otg.0/gadget/lun#/", "DWC OTG #"),
        new LogicalUnitDefinition("/sys/devices/platform/mv-udc/gadget/lun#/", "MV UDC #"),
        new LogicalUnitDefinition("/sys/devices/hisik3-usb-otg/gadget/lun#/", "hisek3 #"),
        new LogicalUnitDefinition("/sys/devices/pci0000:00/0000:00:02.3/gadget/lun#/", "PCI USB #"),
        new LogicalUnitDefinition("/sys/devices/soc.0/f9200000.ssusb/f9200000.dwc3/gadget/lun#/", "DWC3 #"),
        new LogicalUnitDefinition("/sys/devices/gadget/<NULL>-lun#/", "<NULL> #"),
        new LogicalUnitDefinition("/sys/devices/gadget/lun#/", "Gadget #"),

        new LogicalUnitDefinition("/sys/class/android_usb/android#/f_mass_storage/lun/", "Mass Storage #"),
        new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun_ex/", "F Mass Storage EX #"),
        new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android#/f_mass_storage/lun/", "F Mass Storage #"),
        new LogicalUnitDefinition("/sys/devices/virtual/android_usb/android0/f_mass_storage/lun#/", "F Mass Storage #"),
    };
}
