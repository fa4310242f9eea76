/*
 * Builds the application's object graph from four modules, then hands out shared services and
 * fills the fields of Android components when asked. Builder.build supplies default IO, root and
 * payment modules and requires an application module; the constructor then runs initialize, which
 * links each provider to the providers it depends on. Providers wrapped in DoubleCheck give one
 * lazily created instance for the life of the component. Bare factories and the private helper
 * methods produce their value again on each call. The inner ActivityComponentImpl adds providers
 * scoped to one activity component and reads the outer providers for everything shared.
 */
package com.rentanex.drivedroid.di;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rentanex.common.activities.BaseActivity;
import com.rentanex.common.managers.ActivityResultManager;
import com.rentanex.common.root.DeferredRxShell;
import com.rentanex.common.root.DeferredRxShell_Factory;
import com.rentanex.common.root.RxShell;
import com.rentanex.common.rx.IO;
import com.rentanex.common.rx.IO_Factory;
import com.rentanex.common.rx.IdleTracker;
import com.rentanex.common.rx.IdleTracker_Factory;
import com.rentanex.common.rx.RootIO;
import com.rentanex.common.rx.RootIO_Factory;
import com.rentanex.common.rx.RxDb_Factory;
import com.rentanex.common.rx.RxEventBus;
import com.rentanex.common.rx.RxEventBus_Factory;
import com.rentanex.common.rx.RxHttp;
import com.rentanex.common.rx.RxHttp_Factory;
import com.rentanex.drivedroid.common.CrashlyticsExceptionLogger;
import com.rentanex.drivedroid.common.CrashlyticsExceptionLogger_Factory;
import com.rentanex.drivedroid.common.DPackage;
import com.rentanex.drivedroid.common.DPackage_Factory;
import com.rentanex.drivedroid.common.DriveDroidEnvironment;
import com.rentanex.drivedroid.common.DriveDroidEnvironment_Factory;
import com.rentanex.drivedroid.common.ExceptionLogger;
import com.rentanex.drivedroid.common.PersistentPreferences;
import com.rentanex.drivedroid.common.PersistentPreferences_Factory;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.common.SQLiteHelper;
import com.rentanex.drivedroid.common.SQLiteHelper_Factory;
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogDialogFragment;
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogDialogFragment_MembersInjector;
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogFragment;
import com.rentanex.drivedroid.components.create.CreateImageService;
import com.rentanex.drivedroid.components.create.CreateImageService_MembersInjector;
import com.rentanex.drivedroid.components.create.ImageCreateActivity;
import com.rentanex.drivedroid.components.create.ImageCreateActivity_MembersInjector;
import com.rentanex.drivedroid.components.devices.DeviceStatusActivity;
import com.rentanex.drivedroid.components.devices.DeviceStatusActivity_MembersInjector;
import com.rentanex.drivedroid.components.devices.DeviceStatusFragment;
import com.rentanex.drivedroid.components.devices.DeviceStatusFragment_MembersInjector;
import com.rentanex.drivedroid.components.devices.DeviceStatusViewModelStore;
import com.rentanex.drivedroid.components.devices.DeviceStatusViewModelStore_Factory;
import com.rentanex.drivedroid.components.downloads.activities.DistributionImageListFragment;
import com.rentanex.drivedroid.components.downloads.activities.DistributionImageListFragment_MembersInjector;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListActivity;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListActivity_MembersInjector;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListFragment;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListFragment_MembersInjector;
import com.rentanex.drivedroid.components.downloads.activities.EditRepositoryActivity;
import com.rentanex.drivedroid.components.downloads.activities.EditRepositoryActivity_MembersInjector;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListActivity;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListFragment;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListFragment_MembersInjector;
import com.rentanex.drivedroid.components.downloads.receivers.DownloadReceiver;
import com.rentanex.drivedroid.components.downloads.receivers.DownloadReceiver_MembersInjector;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryInfoStore;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryInfoStore_Factory;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryStore;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryStore_Factory;
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore;
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore_Factory;
import com.rentanex.drivedroid.components.hosting.HostImageBottomSheetDialog;
import com.rentanex.drivedroid.components.hosting.HostImageBottomSheetDialog_MembersInjector;
import com.rentanex.drivedroid.components.hosting.HostOptionStore;
import com.rentanex.drivedroid.components.hosting.HostOptionStore_Factory;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryDestinationChooser;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListActivity;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListFragment;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListFragment_MembersInjector;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore_Factory;
import com.rentanex.drivedroid.components.images.CreateImageStore;
import com.rentanex.drivedroid.components.images.CreateImageStore_Factory;
import com.rentanex.drivedroid.components.images.DatabaseImageStore;
import com.rentanex.drivedroid.components.images.DatabaseImageStore_Factory;
import com.rentanex.drivedroid.components.images.DownloadImageStore;
import com.rentanex.drivedroid.components.images.DownloadImageStore_Factory;
import com.rentanex.drivedroid.components.images.FileImageStore;
import com.rentanex.drivedroid.components.images.FileImageStore_Factory;
import com.rentanex.drivedroid.components.images.HostStatusView;
import com.rentanex.drivedroid.components.images.HostStatusView_MembersInjector;
import com.rentanex.drivedroid.components.images.ImageDirectoryStateStore;
import com.rentanex.drivedroid.components.images.ImageDirectoryStateStore_Factory;
import com.rentanex.drivedroid.components.images.ImageHostStatusView;
import com.rentanex.drivedroid.components.images.ImageHostStatusView_MembersInjector;
import com.rentanex.drivedroid.components.images.ImageListActivity;
import com.rentanex.drivedroid.components.images.ImageListActivity_MembersInjector;
import com.rentanex.drivedroid.components.images.ImageListFragment;
import com.rentanex.drivedroid.components.images.ImageListFragment_MembersInjector;
import com.rentanex.drivedroid.components.images.ImageStore;
import com.rentanex.drivedroid.components.images.ImageStore_Factory;
import com.rentanex.drivedroid.components.images.ImageViewModelStore;
import com.rentanex.drivedroid.components.images.ImageViewModelStore_Factory;
import com.rentanex.drivedroid.components.images.ResizeImageStore;
import com.rentanex.drivedroid.components.images.ResizeImageStore_Factory;
import com.rentanex.drivedroid.components.logcat.LogcatStore;
import com.rentanex.drivedroid.components.logcat.LogcatStore_Factory;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore_Factory;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore_Factory;
import com.rentanex.drivedroid.components.payment.BillingActivityHandler;
import com.rentanex.drivedroid.components.payment.DriveDroidBillingProcessor;
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore;
import com.rentanex.drivedroid.components.payment.PaidAndroidBilling;
import com.rentanex.drivedroid.components.payment.PaymentModule;
import com.rentanex.drivedroid.components.payment.PaymentModule_ProvideBillingActivityHandlerFactory;
import com.rentanex.drivedroid.components.payment.PaymentModule_ProvideDriveDroidBillingFactory;
import com.rentanex.drivedroid.components.payment.PaymentModule_ProvideDriveDroidBillingProcessorFactory;
import com.rentanex.drivedroid.components.payment.PaymentModule_ProvideDriveDroidBillingStoreFactory;
import com.rentanex.drivedroid.components.payment.activities.ImageHostCounter;
import com.rentanex.drivedroid.components.preferences.AutomaticUsbModePreference;
import com.rentanex.drivedroid.components.preferences.AutomaticUsbModePreference_MembersInjector;
import com.rentanex.drivedroid.components.preferences.ManualUsbModePreference;
import com.rentanex.drivedroid.components.preferences.ManualUsbModePreference_MembersInjector;
import com.rentanex.drivedroid.components.preferences.PersistentUsbModePreference;
import com.rentanex.drivedroid.components.preferences.PersistentUsbModePreference_MembersInjector;
import com.rentanex.drivedroid.components.preferences.SettingsActivity;
import com.rentanex.drivedroid.components.preferences.SettingsFragment;
import com.rentanex.drivedroid.components.preferences.SettingsFragment_MembersInjector;
import com.rentanex.drivedroid.components.preferences.UsbSystemPreference;
import com.rentanex.drivedroid.components.preferences.UsbSystemPreference_MembersInjector;
import com.rentanex.drivedroid.components.resize.activities.ImageResizeActivity;
import com.rentanex.drivedroid.components.resize.activities.ImageResizeActivity_MembersInjector;
import com.rentanex.drivedroid.components.resize.fragments.ImageResizeFragment;
import com.rentanex.drivedroid.components.resize.fragments.ImageResizeFragment_MembersInjector;
import com.rentanex.drivedroid.components.resize.services.ResizeImageService;
import com.rentanex.drivedroid.components.resize.services.ResizeImageService_MembersInjector;
import com.rentanex.drivedroid.components.support.ReportGenerator;
import com.rentanex.drivedroid.components.support.ReportService;
import com.rentanex.drivedroid.components.support.SupportActivity;
import com.rentanex.drivedroid.components.support.SupportActivity_MembersInjector;
import com.rentanex.drivedroid.components.upgrade.Upgrade101100Fragment;
import com.rentanex.drivedroid.components.upgrade.Upgrade101100Fragment_MembersInjector;
import com.rentanex.drivedroid.components.upgrade.Upgrade103800Fragment;
import com.rentanex.drivedroid.components.upgrade.Upgrade103800Fragment_MembersInjector;
import com.rentanex.drivedroid.components.upgrade.UpgradeWizardActivity;
import com.rentanex.drivedroid.components.upgrade.UpgradeWizardActivity_MembersInjector;
import com.rentanex.drivedroid.components.upgrade.UpgradedActivity;
import com.rentanex.drivedroid.components.upgrade.UpgradedActivity_MembersInjector;
import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore;
import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore_Factory;
import com.rentanex.drivedroid.components.usb.UsbHostStore;
import com.rentanex.drivedroid.components.usb.UsbHostStore_Factory;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;
import com.rentanex.drivedroid.components.version.VersionStore;
import com.rentanex.drivedroid.components.version.VersionStore_Factory;
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity;
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity_MembersInjector;
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry;
import com.rentanex.drivedroid.components.wizard.fragments.WizardBootFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardBootFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.WizardImageDirectoryFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardImageDirectoryFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.WizardMassStorageFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardMassStorageFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.WizardPluginUsbFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardPluginUsbFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.WizardRootFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardRootFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.WizardSummaryFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardSummaryFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.WizardUsbSystemFragment;
import com.rentanex.drivedroid.components.wizard.fragments.WizardUsbSystemFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.sources.DeviceCompatibilityStore_Factory;
import com.rentanex.drivedroid.filesystem.FileSystemEntryMover;
import com.rentanex.drivedroid.filesystem.FileSystemEntryMover_Factory;
import com.rentanex.drivedroid.system.usb.AndroidLogicalUnitSavedStateStore;
import com.rentanex.drivedroid.system.usb.AndroidLogicalUnitSavedStateStore_Factory;
import com.rentanex.drivedroid.system.usb.HardcodedCdromDetector;
import com.rentanex.drivedroid.system.usb.ImageHoster;
import com.rentanex.drivedroid.system.usb.ImageHoster_Factory;
import com.rentanex.drivedroid.system.usb.LogicalUnitSavedStateStore;
import com.rentanex.drivedroid.system.usb.UsbService;
import com.rentanex.drivedroid.system.usb.UsbService_MembersInjector;
import com.rentanex.drivedroid.ui.BaseMainActivity;
import com.rentanex.drivedroid.ui.BaseMainActivity_MembersInjector;
import com.rentanex.shell.ShellFactory;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import rx.Observable;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Like most Provider fields here, it is assigned once in initialize and only read afterwards.
   * Because it is wrapped by DoubleCheck, ImageStore and ImageResizeActivity/ImageListFragment
   * receive the same ResizeImageStore object.
   */
  private Provider<ResizeImageStore> resizeImageStoreProvider;

  /**
   * ImageStore is the widest join in the graph, taking eight providers. Its first get may
   * therefore build several of the stores it depends on. Later calls return the cached instance,
   * so DownloadReceiver, the services and the fragments that take it all share one store.
   */
  private Provider<ImageStore> imageStoreProvider;

  private Provider<DriveDroidImgStore> driveDroidImgStoreProvider;

  private Provider<VersionStore> versionStoreProvider;

  private Provider<AndroidLogicalUnitSavedStateStore> androidLogicalUnitSavedStateStoreProvider;

  private Provider<UsbSystemStore> usbSystemStoreProvider;

  /**
   * Kept as the concrete factory type rather than a DoubleCheck wrapper, so this field adds no
   * caching of its own. The AndroidLogicalUnitSavedStateStore it draws on is cached. Only
   * imageHosterProvider takes this provider; UsbService gets its saved-state store from the
   * logicalUnitSavedStateStore helper instead.
   */
  private ApplicationModule_ProvideLogicalUnitSavedStateStore$app_paidReleaseFactory
      logicalUnitSavedStateStoreProvider;

  private Provider<ImageHoster> imageHosterProvider;

  private Provider<IdleTracker> idleTrackerProvider;

  private Provider<CrashlyticsExceptionLogger> crashlyticsExceptionLoggerProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<Gson> gsonProvider;

  private Provider<LogcatStore> logcatStoreProvider;

  private Provider<DriveDroidEnvironment> driveDroidEnvironmentProvider;

  private Provider<RxEventBus> rxEventBusProvider;

  private Provider<PaidAndroidBilling> paidAndroidBillingProvider;

  private Provider<RxHttp> rxHttpProvider;

  /**
   * Left unwrapped; it is consumed by androidDeviceEntriesProvider, whose DoubleCheck wrapper
   * caches the Observable built from it.
   */
  private DeviceCompatibilityStore_Factory deviceCompatibilityStoreProvider;

  private Provider<Observable<DeviceCompatibilityEntry>> androidDeviceEntriesProvider;

  private Provider<ImageViewModelStore> imageViewModelStoreProvider;

  private Provider<UsbHostStore> usbHostStoreProvider;

  private Provider<DeviceStatusViewModelStore> deviceStatusViewModelStoreProvider;

  private Provider<RootIO> rootIOProvider;

  private Provider<UsbConnectionStateStore> usbConnectionStateStoreProvider;

  /**
   * Unwrapped factory that only the inner component's directory chooser reads, so the outer
   * component caches nothing for it.
   */
  private ApplicationModule_ProvidePackageManager$app_paidReleaseFactory packageManagerProvider;

  /**
   * Kept after initialize so the helper methods and exceptionLogger can call the module's static
   * provide methods directly on each request, without going through a provider.
   */
  private ApplicationModule applicationModule;

  /**
   * Read only through imageDirectoryPathHelperProvider; the imageDirectoryPathHelper helper calls
   * the module directly instead of using this field.
   */
  private ApplicationModule_ProvideRandom$app_paidReleaseFactory randomProvider;

  /**
   * Provider form of exceptionLogger(), needed where a factory expects a Provider, such as the
   * path helper factory and the inner directory chooser.
   */
  private ApplicationModule_ProvideExceptionLogger$app_paidReleaseFactory exceptionLoggerProvider;

  /**
   * Only the inner component's directory chooser factory reads this provider. Fragments that take
   * the path helper as a value get it from imageDirectoryPathHelper(), which builds a new one per
   * call.
   */
  private RootModule_ProvideImageDirectoryPathHelper$app_paidReleaseFactory
      imageDirectoryPathHelperProvider;

  private Provider<RepositoryInfoStore> repositoryInfoStoreProvider;

  private Provider<DPackage> dPackageProvider;

  private Provider<HostOptionStore> hostOptionStoreProvider;

  /**
   * Read by preferences(), which adapts the cached PersistentPreferences through this module on
   * every call.
   */
  private IOModule ioModule;

  /**
   * Read by the three billing accessors, each of which passes the one cached billing object into a
   * different module method.
   */
  private PaymentModule paymentModule;

  /**
   * Read by imageDirectoryPathHelper(); the providers made from the root module in initialize use
   * builder.rootModule directly.
   */
  private RootModule rootModule;

  /**
   * Root of most chains below: nearly every store takes the context, so it is the first field
   * assigned in initialize.
   */
  private ApplicationModule_ProvideContext$app_paidReleaseFactory contextProvider;

  private Provider<SQLiteHelper> sqliteHelperProvider;

  /**
   * Unwrapped adapter over the cached SQLiteHelper. RxDb and DatabaseImageStore are built from
   * this provider.
   */
  private IOModule_ProvideSQLiteOpenHelper$app_paidReleaseFactory sqliteOpenHelperProvider;

  /**
   * Not wrapped, so the component does not cache RxDb. DatabaseImageStore, ImageDirectoryStore and
   * RepositoryInfoStore each receive this provider and draw from the shared open helper through
   * it.
   */
  private RxDb_Factory rxDbProvider;

  private Provider<DatabaseImageStore> databaseImageStoreProvider;

  private ApplicationModule_ProvideRxPermissions$app_paidReleaseFactory rxPermissionsProvider;

  /**
   * Unwrapped IO factory for stores wired in initialize. Code outside initialize that needs an IO
   * value calls io(), which constructs a new one each time.
   */
  private IO_Factory ioProvider;

  private Provider<FileSystemEntryMover> fileSystemEntryMoverProvider;

  private Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

  private Provider<ImageDirectoryStateStore> imageDirectoryStateStoreProvider;

  private Provider<FileImageStore> fileImageStoreProvider;

  private ApplicationModule_ProvideDownloadManager$app_paidReleaseFactory downloadManagerProvider;

  private Provider<DownloadImageStore> downloadImageStoreProvider;

  /**
   * First link of the shell chain ShellFactory, DeferredRxShell, RxShell. All three are cached, so
   * every consumer of RxShell shares one shell object.
   */
  private Provider<ShellFactory> shellFactoryProvider;

  private Provider<DeferredRxShell> deferredRxShellProvider;

  private Provider<RxShell> rxShellProvider;

  private ApplicationModule_ProvideSharedPreferences$app_paidReleaseFactory sharedPreferencesProvider;

  /**
   * Single cached PersistentPreferences built over SharedPreferences. Both preferences() and
   * preferencesProvider adapt this same object through the IO module.
   */
  private Provider<PersistentPreferences> persistentPreferencesProvider;

  /**
   * Provider form of preferences(). The logical unit, version, USB system, image hoster and USB
   * host stores take it when they are built.
   */
  private IOModule_ProvidePersistentPreferences$app_paidReleaseFactory preferencesProvider;

  private Provider<LogicalUnitStore> logicalUnitStoreProvider;

  private Provider<LogicalUnitStateStore> logicalUnitStateStoreProvider;

  private Provider<CreateImageStore> createImageStoreProvider;

  /**
   * Private, so only Builder.build reaches it, and only after build has ensured that all four
   * modules are present.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers chain applicationModule(...), optionally rootModule(...) and ioModule(...), then call
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates nothing cached of its own. Each call asks the application module again, passing the
   * cached Android saved-state store; UsbService receives the result on each injection.
   */
  private LogicalUnitSavedStateStore logicalUnitSavedStateStore() {
    return ApplicationModule_ProvideLogicalUnitSavedStateStore$app_paidReleaseFactory
        .provide(
            applicationModule, androidLogicalUnitSavedStateStoreProvider.get());
  }

  /**
   * Each call goes through the application module twice, once for the context and once for
   * RxPermissions, with no caching at this level.
   */
  private RxPermissions rxPermissions() {
    return ApplicationModule_ProvideRxPermissions$app_paidReleaseFactory
        .provide(
            applicationModule, ApplicationModule_ProvideContext$app_paidReleaseFactory
                .provide(applicationModule));
  }

  /**
   * Returns a new IO on every call. WizardUsbSystemFragment and each path helper therefore get
   * their own IO, while stores wired in initialize draw theirs from ioProvider.
   */
  private IO io() {
    return new IO(rxPermissions());
  }

  /**
   * Builds a new path helper on each call from six inputs: the root module, the context and Random
   * from the application module, a new IO, the shared RootIO and the exception logger. It reads
   * rootIOProvider, which is safe because it only runs after the constructor has finished
   * initialize.
   */
  private ImageDirectoryPathHelper imageDirectoryPathHelper() {
    return RootModule_ProvideImageDirectoryPathHelper$app_paidReleaseFactory
        .providePathHelper(
            rootModule,
            ApplicationModule_ProvideContext$app_paidReleaseFactory
                .provide(applicationModule),
            ApplicationModule_ProvideRandom$app_paidReleaseFactory
                .provide(applicationModule),
            io(),
            rootIOProvider.get(),
            exceptionLogger());
  }

  /**
   * Fresh call into the application module for each use. Only reportGenerator uses this method;
   * the cached preference stores reach SharedPreferences through sharedPreferencesProvider
   * instead.
   */
  private SharedPreferences sharedPreferences() {
    return ApplicationModule_ProvideSharedPreferences$app_paidReleaseFactory
        .provide(
            applicationModule,
            ApplicationModule_ProvideContext$app_paidReleaseFactory
                .provide(applicationModule));
  }

  /**
   * Order matters here. Each factory captures the provider objects passed to it when create runs,
   * so a provider must be assigned before any line that passes it. Passing a field that is still
   * null would hand the factory null. DoubleCheck wrappers defer creating their value to the first
   * get, so this method only links providers together.
   */
  private void initialize(Builder builder) {
    // Lines up to the field assignment further down read builder.applicationModule, because the
    // applicationModule field is still unset at this point.
    this.contextProvider =
        ApplicationModule_ProvideContext$app_paidReleaseFactory.create(builder.applicationModule);
    // Cached, so every database user shares one SQLiteHelper over the same context.
    this.sqliteHelperProvider =
        DoubleCheck.provider(SQLiteHelper_Factory.create(contextProvider));
    // Adapts the SQLiteHelper through the IO module; it must follow sqliteHelperProvider, which it
    // captures.
    this.sqliteOpenHelperProvider =
        IOModule_ProvideSQLiteOpenHelper$app_paidReleaseFactory.create(
            builder.iOModule, sqliteHelperProvider);
    // RxDb is built from the open-helper provider just assigned; later stores pass this provider
    // rather than an RxDb instance.
    this.rxDbProvider = RxDb_Factory.create(sqliteOpenHelperProvider);
    // The database image store takes both the raw open-helper provider and the RxDb provider, so
    // both must already be assigned.
    this.databaseImageStoreProvider =
        DoubleCheck.provider(DatabaseImageStore_Factory.create(sqliteOpenHelperProvider, rxDbProvider));
    this.rxPermissionsProvider =
        ApplicationModule_ProvideRxPermissions$app_paidReleaseFactory.create(
            builder.applicationModule, contextProvider);
    // Each IO made through this factory gets RxPermissions from rxPermissionsProvider, which goes
    // back to the application module.
    this.ioProvider = IO_Factory.create(rxPermissionsProvider);
    this.fileSystemEntryMoverProvider = DoubleCheck.provider(FileSystemEntryMover_Factory.create());
    // Must precede the state store and the file and download stores, which all capture it.
    this.imageDirectoryStoreProvider =
        DoubleCheck.provider(ImageDirectoryStore_Factory.create(rxDbProvider));
    // Depends on the context, IO and directory store providers assigned just above.
    this.imageDirectoryStateStoreProvider =
        DoubleCheck.provider(
            ImageDirectoryStateStore_Factory.create(
                contextProvider, ioProvider, imageDirectoryStoreProvider));
    // Combines the context, IO, the cached entry mover and the directory state store. All four
    // must exist before this line.
    this.fileImageStoreProvider =
        DoubleCheck.provider(
            FileImageStore_Factory.create(
                contextProvider, ioProvider, fileSystemEntryMoverProvider,
                imageDirectoryStateStoreProvider));
    // Unwrapped; the download image store below is the only capture of it.
    this.downloadManagerProvider =
        ApplicationModule_ProvideDownloadManager$app_paidReleaseFactory.create(
            builder.applicationModule, contextProvider);
    // Joins the download manager, the cached database image store and the directory store.
    this.downloadImageStoreProvider =
        DoubleCheck.provider(
            DownloadImageStore_Factory.create(
                contextProvider, downloadManagerProvider, databaseImageStoreProvider,
                imageDirectoryStoreProvider));
    this.shellFactoryProvider =
        DoubleCheck.provider(
            RootModule_ProvideShellFactory$app_paidReleaseFactory.create(builder.rootModule));
    // Defers to the cached ShellFactory, so the shell is only set up when something first asks for
    // it.
    this.deferredRxShellProvider =
        DoubleCheck.provider(DeferredRxShell_Factory.create(shellFactoryProvider));
    // RxShell is produced by the application module from the deferred shell and cached. The
    // logical unit stores, USB system store, RootIO and several injected preferences all share
    // this one object.
    this.rxShellProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRxShell$app_paidReleaseFactory.create(
                builder.applicationModule, deferredRxShellProvider));
    this.sharedPreferencesProvider =
        ApplicationModule_ProvideSharedPreferences$app_paidReleaseFactory.create(
            builder.applicationModule, contextProvider);
    // Cached over sharedPreferencesProvider, so every Preferences view in the component reads one
    // PersistentPreferences.
    this.persistentPreferencesProvider =
        DoubleCheck.provider(PersistentPreferences_Factory.create(sharedPreferencesProvider));
    this.preferencesProvider =
        IOModule_ProvidePersistentPreferences$app_paidReleaseFactory.create(
            builder.iOModule, persistentPreferencesProvider);
    // Needs both the shared shell and preferencesProvider, which is why it comes after both.
    this.logicalUnitStoreProvider =
        DoubleCheck.provider(LogicalUnitStore_Factory.create(rxShellProvider, preferencesProvider));
    // The logical unit state store reads the context, the shell and the logical unit store
    // assigned on the line above.
    this.logicalUnitStateStoreProvider =
        DoubleCheck.provider(
            LogicalUnitStateStore_Factory.create(
                contextProvider, rxShellProvider, logicalUnitStoreProvider));
    this.createImageStoreProvider =
        DoubleCheck.provider(CreateImageStore_Factory.create(contextProvider));
    this.resizeImageStoreProvider =
        DoubleCheck.provider(ResizeImageStore_Factory.create(contextProvider));
    // Every one of the eight providers passed here is assigned above. If ImageStore were moved
    // earlier, some of them would be captured as null.
    this.imageStoreProvider =
        DoubleCheck.provider(
            ImageStore_Factory.create(
                contextProvider,
                databaseImageStoreProvider,
                fileImageStoreProvider,
                imageDirectoryStoreProvider,
                downloadImageStoreProvider,
                logicalUnitStateStoreProvider,
                createImageStoreProvider,
                resizeImageStoreProvider));
    // Takes both the cached ImageStore and the directory store; WizardUsbSystemFragment receives
    // this store in its image-store slot.
    this.driveDroidImgStoreProvider =
        DoubleCheck.provider(
            DriveDroidImgStore_Factory.create(
                contextProvider, ioProvider, imageStoreProvider, imageDirectoryStoreProvider));
    // Version store reads only preferences; BaseMainActivity, the upgrade screens, the setup
    // wizard and the changelog dialog share it.
    this.versionStoreProvider =
        DoubleCheck.provider(VersionStore_Factory.create(preferencesProvider));
    // From here on the helper methods can use the applicationModule field; the earlier lines had
    // to use builder.applicationModule.
    this.applicationModule = builder.applicationModule;
    // Cached saved-state store built on SharedPreferences; both the saved-state factory and
    // logicalUnitSavedStateStore() adapt it.
    this.androidLogicalUnitSavedStateStoreProvider =
        DoubleCheck.provider(AndroidLogicalUnitSavedStateStore_Factory.create(sharedPreferencesProvider));
    // The root module picks the USB system store from the shared shell and preferences, and the
    // result is cached.
    this.usbSystemStoreProvider =
        DoubleCheck.provider(
            RootModule_ProvideUsbSystemStore$app_paidReleaseFactory.create(
                builder.rootModule, rxShellProvider, preferencesProvider));
    // Must follow the Android saved-state store it wraps and precede the image hoster that
    // captures it.
    this.logicalUnitSavedStateStoreProvider =
        ApplicationModule_ProvideLogicalUnitSavedStateStore$app_paidReleaseFactory.create(
            builder.applicationModule, androidLogicalUnitSavedStateStoreProvider);
    // ImageHoster reads preferences, the saved-state factory and the logical unit store, all
    // assigned above.
    this.imageHosterProvider =
        DoubleCheck.provider(
            ImageHoster_Factory.create(
                preferencesProvider, logicalUnitSavedStateStoreProvider, logicalUnitStoreProvider));
    this.idleTrackerProvider = DoubleCheck.provider(IdleTracker_Factory.create());
    // Stored for preferences(), which runs only after construction.
    this.ioModule = builder.iOModule;
    // The cached logger takes SharedPreferences. Both exceptionLogger() and
    // exceptionLoggerProvider adapt this one instance through the application module.
    this.crashlyticsExceptionLoggerProvider =
        DoubleCheck.provider(CrashlyticsExceptionLogger_Factory.create(sharedPreferencesProvider));
    // One cached HTTP client, so Picasso and RxHttp share a single OkHttpClient.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideOkHttpClient$app_paidReleaseFactory.create(
                builder.applicationModule, contextProvider));
    // Picasso is built from the context and the shared client; it must follow
    // okHttpClientProvider.
    this.picassoProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePicasso$app_paidReleaseFactory.create(
                builder.applicationModule, contextProvider, okHttpClientProvider));
    // Single Gson for RxHttp, ReportService, DistributionImageListFragment and the gson()
    // accessor.
    this.gsonProvider =
        DoubleCheck.provider(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.logcatStoreProvider = DoubleCheck.provider(LogcatStore_Factory.create());
    this.driveDroidEnvironmentProvider = DoubleCheck.provider(DriveDroidEnvironment_Factory.create());
    this.rxEventBusProvider = DoubleCheck.provider(RxEventBus_Factory.create());
    this.paymentModule = builder.paymentModule;
    // One billing object per component. billingActivityHandler, billingStore and billingProcessor
    // each derive their result from this shared instance.
    this.paidAndroidBillingProvider =
        DoubleCheck.provider(PaymentModule_ProvideDriveDroidBillingFactory.create(builder.paymentModule));
    // RxHttp combines the shared client and Gson. The device compatibility source, RepositoryStore
    // and ReportService are built on it.
    this.rxHttpProvider =
        DoubleCheck.provider(RxHttp_Factory.create(okHttpClientProvider, gsonProvider));
    this.deviceCompatibilityStoreProvider = DeviceCompatibilityStore_Factory.create(rxHttpProvider);
    // The device entry Observable is cached, so it is created once per component from the
    // compatibility source.
    this.androidDeviceEntriesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAndroidDeviceEntries$app_paidReleaseFactory.create(
                builder.applicationModule, deviceCompatibilityStoreProvider));
    // Depends on ImageStore and the logical unit state store; the device status view model store
    // below captures it.
    this.imageViewModelStoreProvider =
        DoubleCheck.provider(
            ImageViewModelStore_Factory.create(imageStoreProvider, logicalUnitStateStoreProvider));
    // USB host store reads the context, preferences and IO; ImageListFragment,
    // WizardUsbSystemFragment and WizardBootFragment share it.
    this.usbHostStoreProvider =
        DoubleCheck.provider(
            UsbHostStore_Factory.create(contextProvider, preferencesProvider, ioProvider));
    // Joins the logical unit store, its state store and the image view model store, all assigned
    // above.
    this.deviceStatusViewModelStoreProvider =
        DoubleCheck.provider(
            DeviceStatusViewModelStore_Factory.create(
                logicalUnitStoreProvider, logicalUnitStateStoreProvider, imageViewModelStoreProvider));
    // RootIO runs over the shared RxShell. The connection state store, the path helper and
    // WizardRootFragment use it.
    this.rootIOProvider = DoubleCheck.provider(RootIO_Factory.create(rxShellProvider));
    this.usbConnectionStateStoreProvider =
        DoubleCheck.provider(UsbConnectionStateStore_Factory.create(contextProvider, rootIOProvider));
    // Stored for imageDirectoryPathHelper(), which runs only after construction.
    this.rootModule = builder.rootModule;
    this.packageManagerProvider =
        ApplicationModule_ProvidePackageManager$app_paidReleaseFactory.create(
            builder.applicationModule, contextProvider);
    this.randomProvider =
        ApplicationModule_ProvideRandom$app_paidReleaseFactory.create(builder.applicationModule);
    this.exceptionLoggerProvider =
        ApplicationModule_ProvideExceptionLogger$app_paidReleaseFactory.create(
            builder.applicationModule, crashlyticsExceptionLoggerProvider);
    // Provider form of imageDirectoryPathHelper(), taking the same module, context, Random, IO,
    // RootIO and logger inputs as providers. It needs randomProvider and exceptionLoggerProvider
    // from the two lines above.
    this.imageDirectoryPathHelperProvider =
        RootModule_ProvideImageDirectoryPathHelper$app_paidReleaseFactory.create(
            builder.rootModule,
            contextProvider,
            randomProvider,
            ioProvider,
            rootIOProvider,
            exceptionLoggerProvider);
    // Repository info store works over RxDb; EditRepositoryActivity, RepositoryListFragment and
    // each RepositoryStore share it.
    this.repositoryInfoStoreProvider =
        DoubleCheck.provider(RepositoryInfoStore_Factory.create(contextProvider, rxDbProvider));
    // Cached package info used only by the report generator.
    this.dPackageProvider = DoubleCheck.provider(DPackage_Factory.create(contextProvider));
    // Host option store reads the logical unit store; only HostImageBottomSheetDialog receives it.
    this.hostOptionStoreProvider =
        DoubleCheck.provider(HostOptionStore_Factory.create(logicalUnitStoreProvider));
  }

  /**
   * Each inject overload on the outer component hands the instance to a private injector that sets
   * its fields in turn.
   */
  @Override
  public void inject(DownloadReceiver downloadReceiver) {
    injectDownloadReceiver(downloadReceiver);
  }

  @Override
  public void inject(CreateImageService createImageService) {
    injectCreateImageService(createImageService);
  }

  @Override
  public void inject(ResizeImageService resizeImageService) {
    injectResizeImageService(resizeImageService);
  }

  /**
   * UsbService needs the fullest set of USB dependencies of any service here; see
   * injectUsbService.
   */
  @Override
  public void inject(UsbService usbService) {
    injectUsbService(usbService);
  }

  @Override
  public void inject(UsbSystemPreference usbSystemPreference) {
    injectUsbSystemPreference(usbSystemPreference);
  }

  @Override
  public void inject(AutomaticUsbModePreference automaticUsbModePreference) {
    injectAutomaticUsbModePreference(automaticUsbModePreference);
  }

  @Override
  public void inject(ManualUsbModePreference manualUsbModePreference) {
    injectManualUsbModePreference(manualUsbModePreference);
  }

  @Override
  public void inject(PersistentUsbModePreference persistentUsbModePreference) {
    injectPersistentUsbModePreference(persistentUsbModePreference);
  }

  /**
   * Returns the cached tracker, the same object ImageListFragment and WizardUsbSystemFragment
   * receive.
   */
  @Override
  public IdleTracker idleTracker() {
    return idleTrackerProvider.get();
  }

  /**
   * Adapts the cached PersistentPreferences through the IO module on each call. Many injectors
   * below call it instead of reading preferencesProvider.
   */
  public Preferences preferences() {
    return IOModule_ProvidePersistentPreferences$app_paidReleaseFactory
        .providePreferences(ioModule, persistentPreferencesProvider.get());
  }

  /**
   * Each call adapts the one cached logger through the application module; services and fragments
   * that take an exception logger get it this way.
   */
  @Override
  public ExceptionLogger exceptionLogger() {
    return ApplicationModule_ProvideExceptionLogger$app_paidReleaseFactory
        .provide(
            applicationModule, crashlyticsExceptionLoggerProvider.get());
  }

  @Override
  public Gson gson() {
    return gsonProvider.get();
  }

  @Override
  public LogcatStore logcatStore() {
    return logcatStoreProvider.get();
  }

  @Override
  public DriveDroidEnvironment environment() {
    return driveDroidEnvironmentProvider.get();
  }

  /**
   * The inner component's billingActivityHandler forwards here. All three billing accessors pass
   * the same cached billing object into a different payment-module method.
   */
  public BillingActivityHandler billingActivityHandler() {
    return PaymentModule_ProvideBillingActivityHandlerFactory.proxyProvideBillingActivityHandler(
        paymentModule, paidAndroidBillingProvider.get());
  }

  /**
   * Called for each injection that takes a billing store, including ImageHostCounter,
   * ImageListFragment, ChangeLogDialogFragment, RepositoryListFragment and SettingsFragment.
   */
  public DriveDroidBillingStore billingStore() {
    return PaymentModule_ProvideDriveDroidBillingStoreFactory.proxyProvideDriveDroidBillingStore(
        paymentModule, paidAndroidBillingProvider.get());
  }

  /**
   * UpgradedActivity and SettingsFragment receive the processor through this method.
   */
  @Override
  public DriveDroidBillingProcessor billingProcessor() {
    return PaymentModule_ProvideDriveDroidBillingProcessorFactory
        .proxyProvideDriveDroidBillingProcessor(paymentModule, paidAndroidBillingProvider.get());
  }

  /**
   * Each call creates a new activity-level component. Its DoubleCheck providers cache per
   * instance, so two activities get separate Activity and ActivityResultManager objects but share
   * every outer provider.
   */
  @Override
  public ActivityComponent activityComponent(
      ActivityModule activityModule, DirectoryPickerModule directoryPickerModule) {
    return new ActivityComponentImpl(activityModule, directoryPickerModule);
  }

  /**
   * DownloadReceiver gets a Preferences view and the shared ImageStore, whose first get may build
   * the whole image-store chain.
   */
  private DownloadReceiver injectDownloadReceiver(DownloadReceiver instance) {
    DownloadReceiver_MembersInjector.injectPreferences(instance, preferences());
    DownloadReceiver_MembersInjector.injectImageStore(instance, imageStoreProvider.get());
    return instance;
  }

  /**
   * The create service takes the directory store, the shared ImageStore and an exception logger
   * from exceptionLogger().
   */
  private CreateImageService injectCreateImageService(CreateImageService instance) {
    CreateImageService_MembersInjector.injectImageDirectoryStore(
        instance, imageDirectoryStoreProvider.get());
    CreateImageService_MembersInjector.injectImageStore(instance, imageStoreProvider.get());
    CreateImageService_MembersInjector.injectExceptionLogger(instance, exceptionLogger());
    return instance;
  }

  /**
   * Resize service receives the same three kinds of value as the create service, through
   * setter-style injector methods.
   */
  private ResizeImageService injectResizeImageService(ResizeImageService instance) {
    ResizeImageService_MembersInjector.setImageDirectoryStore(
        instance, imageDirectoryStoreProvider.get());
    ResizeImageService_MembersInjector.setImageStore(instance, imageStoreProvider.get());
    ResizeImageService_MembersInjector.setExceptionLogger(instance, exceptionLogger());
    return instance;
  }

  /**
   * UsbService gets seven values in turn. The saved-state store comes from the helper, so each
   * injection asks the application module again; the logical unit store, USB system store and
   * image hoster are the cached instances shared with the rest of the graph.
   */
  private UsbService injectUsbService(UsbService instance) {
    UsbService_MembersInjector.injectPreferences(instance, preferences());
    UsbService_MembersInjector.injectShellFactory(instance, shellFactoryProvider.get());
    UsbService_MembersInjector.injectLogicalUnitStore(instance, logicalUnitStoreProvider.get());
    UsbService_MembersInjector.injectSavedStateStore(
        instance, logicalUnitSavedStateStore());
    UsbService_MembersInjector.injectUsbSystemStore(instance, usbSystemStoreProvider.get());
    UsbService_MembersInjector.injectImageHoster(instance, imageHosterProvider.get());
    UsbService_MembersInjector.injectExceptionLogger(instance, exceptionLogger());
    return instance;
  }

  /**
   * USB system preference gets the shared USB system store and a Preferences view.
   */
  private UsbSystemPreference injectUsbSystemPreference(UsbSystemPreference instance) {
    UsbSystemPreference_MembersInjector.injectUsbSystemStore(instance, usbSystemStoreProvider.get());
    UsbSystemPreference_MembersInjector.injectPreferences(instance, preferences());
    return instance;
  }

  /**
   * Same two values as the USB system preference; no shell is injected here.
   */
  private AutomaticUsbModePreference injectAutomaticUsbModePreference(
      AutomaticUsbModePreference instance) {
    AutomaticUsbModePreference_MembersInjector.injectUsbSystemStore(
        instance, usbSystemStoreProvider.get());
    AutomaticUsbModePreference_MembersInjector.injectPreferences(instance, preferences());
    return instance;
  }

  /**
   * Manual mode also receives the shared RxShell, in addition to the store and preferences.
   */
  private ManualUsbModePreference injectManualUsbModePreference(ManualUsbModePreference instance) {
    ManualUsbModePreference_MembersInjector.injectUsbSystemStore(
        instance, usbSystemStoreProvider.get());
    ManualUsbModePreference_MembersInjector.injectPreferences(instance, preferences());
    ManualUsbModePreference_MembersInjector.injectShell(instance, rxShellProvider.get());
    return instance;
  }

  /**
   * Persistent mode gets the same three values as manual mode, including the shared RxShell.
   */
  private PersistentUsbModePreference injectPersistentUsbModePreference(
      PersistentUsbModePreference instance) {
    PersistentUsbModePreference_MembersInjector.injectUsbSystemStore(
        instance, usbSystemStoreProvider.get());
    PersistentUsbModePreference_MembersInjector.injectPreferences(instance, preferences());
    PersistentUsbModePreference_MembersInjector.injectShell(instance, rxShellProvider.get());
    return instance;
  }

  /**
   * Non-static inner class, so it reaches the outer providers through
   * DaggerApplicationComponent.this. Its own fields hold the activity-level modules and the
   * providers cached per activity component.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private ActivityModule activityModule;

    private DirectoryPickerModule directoryPickerModule;

    /**
     * Cached per activity component; WizardSummaryFragment receives this Activity, and
     * activityResultManagerProvider is built from it.
     */
    private Provider<Activity> activityProvider;

    private Provider<ActivityResultManager> activityResultManagerProvider;

    private Provider<BaseActivity> baseActivityProvider;

    /**
     * Cached per activity component, so the fragments of one activity that take this helper share
     * one chooser.
     */
    private Provider<ImageDirectoryDestinationChooser> imageDirectoryAddHelperProvider;

    /**
     * Cached per activity component rather than application-wide, because it lives in this inner
     * class; a new activity component gives a new RepositoryStore.
     */
    private Provider<RepositoryStore> repositoryStoreProvider;

    private ActivityComponentImpl(
        ActivityModule activityModule, DirectoryPickerModule directoryPickerModule) {
      initialize(activityModule, directoryPickerModule);
    }

    /**
     * Creates a new counter on each call from a Preferences view and a billing store;
     * ImageListActivity and BaseMainActivity each receive one.
     */
    private ImageHostCounter imageHostCounter() {
      return new ImageHostCounter(
          DaggerApplicationComponent.this.preferences(), DaggerApplicationComponent.this.billingStore());
    }

    /**
     * Creates a new detector on each call from the shared shell, the logical unit store and a
     * Preferences view. WizardUsbSystemFragment and Upgrade103800Fragment use it.
     */
    private HardcodedCdromDetector hardcodedCdromDetector() {
      return new HardcodedCdromDetector(
          DaggerApplicationComponent.this.rxShellProvider.get(),
          DaggerApplicationComponent.this.logicalUnitStoreProvider.get(),
          DaggerApplicationComponent.this.preferences());
    }

    /**
     * Creates a new report generator on each call from six inputs, including a fresh
     * SharedPreferences lookup through the outer helper.
     */
    private ReportGenerator reportGenerator() {
      return new ReportGenerator(
          DaggerApplicationComponent.this.dPackageProvider.get(),
          DaggerApplicationComponent.this.sharedPreferences(),
          DaggerApplicationComponent.this.imageDirectoryStoreProvider.get(),
          DaggerApplicationComponent.this.usbSystemStoreProvider.get(),
          DaggerApplicationComponent.this.logicalUnitStoreProvider.get(),
          DaggerApplicationComponent.this.rxShellProvider.get());
    }

    /**
     * Creates a new report service on each call over the shared RxHttp and Gson.
     */
    private ReportService reportService() {
      return new ReportService(
          DaggerApplicationComponent.this.rxHttpProvider.get(),
          DaggerApplicationComponent.this.gsonProvider.get());
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null module, so a bad
     * activityComponent call fails here. activityProvider must be assigned before
     * activityResultManagerProvider, which captures it.
     */
    private void initialize(
        ActivityModule activityModule, DirectoryPickerModule directoryPickerModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      this.activityProvider =
          DoubleCheck.provider(ActivityModule_Activity$app_paidReleaseFactory.create(activityModule));
      this.activityResultManagerProvider =
          DoubleCheck.provider(
              ActivityModule_ActivityResultManager$app_paidReleaseFactory.create(
                  activityModule, activityProvider));
      this.directoryPickerModule = Preconditions.checkNotNull(directoryPickerModule);
      // Base activity provider is cached per activity component; the directory chooser below
      // captures it.
      this.baseActivityProvider =
          DoubleCheck.provider(ActivityModule_BaseActivity$app_paidReleaseFactory.create(activityModule));
      // Seven inputs: the picker module, the base activity and five outer providers. The outer
      // values are passed as providers, so none of them is forced into existence until the chooser
      // itself is first requested.
      this.imageDirectoryAddHelperProvider =
          DoubleCheck.provider(
              DirectoryPickerModule_ImageDirectoryAddHelperFactory.create(
                  directoryPickerModule,
                  DaggerApplicationComponent.this.packageManagerProvider,
                  baseActivityProvider,
                  DaggerApplicationComponent.this.imageDirectoryPathHelperProvider,
                  DaggerApplicationComponent.this.imageDirectoryStoreProvider,
                  DaggerApplicationComponent.this.exceptionLoggerProvider,
                  DaggerApplicationComponent.this.ioProvider));
      // Combines the outer context, repository info store and RxHttp providers; only
      // DistributionListFragment receives the result.
      this.repositoryStoreProvider =
          DoubleCheck.provider(
              RepositoryStore_Factory.create(
                  DaggerApplicationComponent.this.contextProvider,
                  DaggerApplicationComponent.this.repositoryInfoStoreProvider,
                  DaggerApplicationComponent.this.rxHttpProvider));
    }

    /**
     * Each inject overload in this class delegates to a private injector, except
     * ImageDirectoryListActivity and the four empty methods at the end.
     */
    @Override
    public void inject(ImageListActivity imageListActivity) {
      injectImageListActivity(imageListActivity);
    }

    @Override
    public void inject(ImageListFragment imageListFragment) {
      injectImageListFragment(imageListFragment);
    }

    @Override
    public void inject(ImageHostStatusView imageHostStatusView) {
      injectImageHostStatusView(imageHostStatusView);
    }

    @Override
    public void inject(HostStatusView hostStatusView) {
      injectHostStatusView(hostStatusView);
    }

    @Override
    public void inject(WizardMassStorageFragment wizardMassStorageFragment) {
      injectWizardMassStorageFragment(wizardMassStorageFragment);
    }

    @Override
    public void inject(BaseMainActivity baseMainActivity) {
      injectBaseMainActivity(baseMainActivity);
    }

    @Override
    public void inject(WizardUsbSystemFragment wizardUsbSystemFragment) {
      injectWizardUsbSystemFragment(wizardUsbSystemFragment);
    }

    @Override
    public void inject(DistributionListActivity distributionListActivity) {
      injectDistributionListActivity(distributionListActivity);
    }

    @Override
    public void inject(DeviceStatusFragment deviceStatusFragment) {
      injectDeviceStatusFragment(deviceStatusFragment);
    }

    @Override
    public void inject(DeviceStatusActivity deviceStatusActivity) {
      injectDeviceStatusActivity(deviceStatusActivity);
    }

    @Override
    public void inject(ImageCreateActivity imageCreateActivity) {
      injectImageCreateActivity(imageCreateActivity);
    }

    /**
     * Writes the preferences field on the activity directly instead of going through an injector
     * class.
     */
    @Override
    public void inject(ImageDirectoryListActivity imageDirectoryListActivity) {
      imageDirectoryListActivity.preferences = DaggerApplicationComponent.this.preferences();
    }

    @Override
    public void inject(ImageDirectoryListFragment imageDirectoryListFragment) {
      injectImageDirectoryListFragment(imageDirectoryListFragment);
    }

    @Override
    public void inject(EditRepositoryActivity editRepositoryActivity) {
      injectEditRepositoryActivity(editRepositoryActivity);
    }

    @Override
    public void inject(UpgradedActivity upgradedActivity) {
      injectUpgradedActivity(upgradedActivity);
    }

    @Override
    public void inject(ChangeLogDialogFragment changeLogDialogFragment) {
      injectChangeLogDialogFragment(changeLogDialogFragment);
    }

    @Override
    public void inject(UsbSetupWizardActivity usbSetupWizardActivity) {
      injectUsbSetupWizardActivity(usbSetupWizardActivity);
    }

    @Override
    public void inject(WizardImageDirectoryFragment wizardImageDirectoryFragment) {
      injectWizardImageDirectoryFragment(wizardImageDirectoryFragment);
    }

    @Override
    public void inject(WizardPluginUsbFragment wizardPluginUsbFragment) {
      injectWizardPluginUsbFragment(wizardPluginUsbFragment);
    }

    @Override
    public void inject(WizardBootFragment wizardBootFragment) {
      injectWizardBootFragment(wizardBootFragment);
    }

    @Override
    public void inject(WizardSummaryFragment wizardSummaryFragment) {
      injectWizardSummaryFragment(wizardSummaryFragment);
    }

    @Override
    public void inject(WizardRootFragment wizardRootFragment) {
      injectWizardRootFragment(wizardRootFragment);
    }

    @Override
    public void inject(RepositoryListFragment repositoryListFragment) {
      injectRepositoryListFragment(repositoryListFragment);
    }

    @Override
    public void inject(ImageResizeFragment imageResizeFragment) {
      injectImageResizeFragment(imageResizeFragment);
    }

    @Override
    public void inject(SupportActivity supportActivity) {
      injectSupportActivity(supportActivity);
    }

    @Override
    public void inject(DistributionListFragment distributionListFragment) {
      injectDistributionListFragment(distributionListFragment);
    }

    @Override
    public void inject(DistributionImageListFragment distributionImageListFragment) {
      injectDistributionImageListFragment(distributionImageListFragment);
    }

    @Override
    public void inject(HostImageBottomSheetDialog hostImageBottomSheetDialog) {
      injectHostImageBottomSheetDialog(hostImageBottomSheetDialog);
    }

    @Override
    public void inject(UpgradeWizardActivity upgradeWizardActivity) {
      injectUpgradeWizardActivity(upgradeWizardActivity);
    }

    @Override
    public void inject(Upgrade101100Fragment upgrade101100Fragment) {
      injectUpgrade101100Fragment(upgrade101100Fragment);
    }

    @Override
    public void inject(Upgrade103800Fragment upgrade103800Fragment) {
      injectUpgrade103800Fragment(upgrade103800Fragment);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(ImageResizeActivity imageResizeActivity) {
      injectImageResizeActivity(imageResizeActivity);
    }

    /**
     * Picasso, the event bus and the billing handler come from the outer component; only
     * activityResultManager is specific to this activity component.
     */
    @Override
    public Picasso picasso() {
      return DaggerApplicationComponent.this.picassoProvider.get();
    }

    @Override
    public ActivityResultManager activityResultManager() {
      return activityResultManagerProvider.get();
    }

    @Override
    public RxEventBus eventBus() {
      return DaggerApplicationComponent.this.rxEventBusProvider.get();
    }

    @Override
    public BillingActivityHandler billingActivityHandler() {
      return DaggerApplicationComponent.this.billingActivityHandler();
    }

    /**
     * Gets a Preferences view and a new ImageHostCounter.
     */
    private ImageListActivity injectImageListActivity(ImageListActivity instance) {
      ImageListActivity_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      ImageListActivity_MembersInjector.injectImageHostCounter(instance, imageHostCounter());
      return instance;
    }

    /**
     * ImageListFragment receives eleven values. The activity result manager is cached per activity
     * component, the billing store is fetched through the payment module, and the rest are
     * application-wide cached stores.
     */
    private ImageListFragment injectImageListFragment(ImageListFragment instance) {
      ImageListFragment_MembersInjector.injectImageStore(
          instance, DaggerApplicationComponent.this.imageStoreProvider.get());
      ImageListFragment_MembersInjector.injectImageViewModelStore(
          instance, DaggerApplicationComponent.this.imageViewModelStoreProvider.get());
      ImageListFragment_MembersInjector.injectActivityResultManager(
          instance, activityResultManagerProvider.get());
      ImageListFragment_MembersInjector.injectLogicalUnitStateStore(
          instance, DaggerApplicationComponent.this.logicalUnitStateStoreProvider.get());
      ImageListFragment_MembersInjector.injectImageDirectoryStore(
          instance, DaggerApplicationComponent.this.imageDirectoryStoreProvider.get());
      ImageListFragment_MembersInjector.injectDownloadImageStore(
          instance, DaggerApplicationComponent.this.downloadImageStoreProvider.get());
      ImageListFragment_MembersInjector.injectCreateImageStore(
          instance, DaggerApplicationComponent.this.createImageStoreProvider.get());
      ImageListFragment_MembersInjector.injectResizeImageStore(
          instance, DaggerApplicationComponent.this.resizeImageStoreProvider.get());
      ImageListFragment_MembersInjector.injectUsbHostStore(
          instance, DaggerApplicationComponent.this.usbHostStoreProvider.get());
      ImageListFragment_MembersInjector.injectIdleTracker(
          instance, DaggerApplicationComponent.this.idleTrackerProvider.get());
      ImageListFragment_MembersInjector.injectDriveDroidBillingStore(
          instance, DaggerApplicationComponent.this.billingStore());
      return instance;
    }

    /**
     * Both status views receive only the shared logical unit state store.
     */
    private ImageHostStatusView injectImageHostStatusView(ImageHostStatusView instance) {
      ImageHostStatusView_MembersInjector.injectLogicalUnitStateStore(
          instance, DaggerApplicationComponent.this.logicalUnitStateStoreProvider.get());
      return instance;
    }

    private HostStatusView injectHostStatusView(HostStatusView instance) {
      HostStatusView_MembersInjector.injectLogicalUnitStateStore(
          instance, DaggerApplicationComponent.this.logicalUnitStateStoreProvider.get());
      return instance;
    }

    /**
     * Only a Preferences view is set.
     */
    private WizardMassStorageFragment injectWizardMassStorageFragment(
        WizardMassStorageFragment instance) {
      WizardMassStorageFragment_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      return instance;
    }

    /**
     * First sets the same preferences and counter fields that ImageListActivity receives, using
     * the ImageListActivity injector, then adds the version, image and directory stores.
     */
    private BaseMainActivity injectBaseMainActivity(BaseMainActivity instance) {
      ImageListActivity_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      ImageListActivity_MembersInjector.injectImageHostCounter(instance, imageHostCounter());
      BaseMainActivity_MembersInjector.injectVersionStore(
          instance, DaggerApplicationComponent.this.versionStoreProvider.get());
      BaseMainActivity_MembersInjector.injectImageStore(
          instance, DaggerApplicationComponent.this.imageStoreProvider.get());
      BaseMainActivity_MembersInjector.injectImageDirectoryStore(
          instance, DaggerApplicationComponent.this.imageDirectoryStoreProvider.get());
      return instance;
    }

    /**
     * Nine values are set. The image-store slot receives the store from
     * driveDroidImgStoreProvider, the IO is new per call via io(), and the CD-ROM detector is also
     * new per call.
     */
    private WizardUsbSystemFragment injectWizardUsbSystemFragment(WizardUsbSystemFragment instance) {
      WizardUsbSystemFragment_MembersInjector.injectSdk20UsbSystemStore(
          instance, DaggerApplicationComponent.this.usbSystemStoreProvider.get());
      WizardUsbSystemFragment_MembersInjector.injectImageDirectoryStore(
          instance, DaggerApplicationComponent.this.imageDirectoryStoreProvider.get());
      WizardUsbSystemFragment_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      WizardUsbSystemFragment_MembersInjector.injectIo(
          instance, DaggerApplicationComponent.this.io());
      WizardUsbSystemFragment_MembersInjector.injectImageStore(
          instance, DaggerApplicationComponent.this.driveDroidImgStoreProvider.get());
      WizardUsbSystemFragment_MembersInjector.injectLogicalUnitStore(
          instance, DaggerApplicationComponent.this.logicalUnitStoreProvider.get());
      WizardUsbSystemFragment_MembersInjector.injectUsbHostStore(
          instance, DaggerApplicationComponent.this.usbHostStoreProvider.get());
      WizardUsbSystemFragment_MembersInjector.injectIdleTracker(
          instance, DaggerApplicationComponent.this.idleTrackerProvider.get());
      WizardUsbSystemFragment_MembersInjector.injectHardcodedCdromDetector(
          instance, hardcodedCdromDetector());
      return instance;
    }

    /**
     * Only the shared download image store is set.
     */
    private DistributionListActivity injectDistributionListActivity(
        DistributionListActivity instance) {
      DistributionListActivity_MembersInjector.injectDownloadImageStore(
          instance, DaggerApplicationComponent.this.downloadImageStoreProvider.get());
      return instance;
    }

    /**
     * Device status gets the cached view model store and the USB connection state store built on
     * RootIO.
     */
    private DeviceStatusFragment injectDeviceStatusFragment(DeviceStatusFragment instance) {
      DeviceStatusFragment_MembersInjector.injectViewModelStore(
          instance, DaggerApplicationComponent.this.deviceStatusViewModelStoreProvider.get());
      DeviceStatusFragment_MembersInjector.injectUsbConnectionStateStore(
          instance, DaggerApplicationComponent.this.usbConnectionStateStoreProvider.get());
      return instance;
    }

    private DeviceStatusActivity injectDeviceStatusActivity(DeviceStatusActivity instance) {
      DeviceStatusActivity_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      return instance;
    }

    private ImageCreateActivity injectImageCreateActivity(ImageCreateActivity instance) {
      ImageCreateActivity_MembersInjector.injectImageDirectoryStore(
          instance, DaggerApplicationComponent.this.imageDirectoryStoreProvider.get());
      ImageCreateActivity_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      return instance;
    }

    /**
     * Gets a new path helper from imageDirectoryPathHelper(), the chooser cached per activity
     * component and an exception logger.
     */
    private ImageDirectoryListFragment injectImageDirectoryListFragment(
        ImageDirectoryListFragment instance) {
      ImageDirectoryListFragment_MembersInjector.injectImageDirectoryStore(
          instance, DaggerApplicationComponent.this.imageDirectoryStoreProvider.get());
      ImageDirectoryListFragment_MembersInjector.injectDirectoryPathHelper(
          instance, DaggerApplicationComponent.this.imageDirectoryPathHelper());
      ImageDirectoryListFragment_MembersInjector.injectImageDirectoryAddHelper(
          instance, imageDirectoryAddHelperProvider.get());
      ImageDirectoryListFragment_MembersInjector.injectExceptionLogger(
          instance, DaggerApplicationComponent.this.exceptionLogger());
      return instance;
    }

    /**
     * Only the shared repository info store is set.
     */
    private EditRepositoryActivity injectEditRepositoryActivity(EditRepositoryActivity instance) {
      EditRepositoryActivity_MembersInjector.injectRepositoryInfoStore(
          instance, DaggerApplicationComponent.this.repositoryInfoStoreProvider.get());
      return instance;
    }

    /**
     * Upgraded screen gets the version store, a logger and the billing processor.
     */
    private UpgradedActivity injectUpgradedActivity(UpgradedActivity instance) {
      UpgradedActivity_MembersInjector.injectVersionStore(
          instance, DaggerApplicationComponent.this.versionStoreProvider.get());
      UpgradedActivity_MembersInjector.injectExceptionLogger(
          instance, DaggerApplicationComponent.this.exceptionLogger());
      UpgradedActivity_MembersInjector.injectDriveDroidBilling(
          instance, DaggerApplicationComponent.this.billingProcessor());
      return instance;
    }

    /**
     * Changelog dialog gets the version store and a billing store.
     */
    private ChangeLogDialogFragment injectChangeLogDialogFragment(
        ChangeLogDialogFragment instance) {
      ChangeLogDialogFragment_MembersInjector.injectVersionStore(
          instance, DaggerApplicationComponent.this.versionStoreProvider.get());
      ChangeLogDialogFragment_MembersInjector.injectBillingStore(
          instance, DaggerApplicationComponent.this.billingStore());
      return instance;
    }

    /**
     * Setup wizard receives a new report generator and a new report service, plus the version
     * store and a logger.
     */
    private UsbSetupWizardActivity injectUsbSetupWizardActivity(UsbSetupWizardActivity instance) {
      UsbSetupWizardActivity_MembersInjector.injectVersionStore(
          instance, DaggerApplicationComponent.this.versionStoreProvider.get());
      UsbSetupWizardActivity_MembersInjector.injectReportGenerator(instance, reportGenerator());
      UsbSetupWizardActivity_MembersInjector.injectReportService(instance, reportService());
      UsbSetupWizardActivity_MembersInjector.injectExceptionLogger(
          instance, DaggerApplicationComponent.this.exceptionLogger());
      return instance;
    }

    /**
     * Shares the activity component's chooser with any other fragment of the same activity that
     * takes it.
     */
    private WizardImageDirectoryFragment injectWizardImageDirectoryFragment(
        WizardImageDirectoryFragment instance) {
      WizardImageDirectoryFragment_MembersInjector.injectImageDirectoryStore(
          instance, DaggerApplicationComponent.this.imageDirectoryStoreProvider.get());
      WizardImageDirectoryFragment_MembersInjector.injectImageDirectoryAddHelper(
          instance, imageDirectoryAddHelperProvider.get());
      return instance;
    }

    /**
     * Only the USB connection state store is set.
     */
    private WizardPluginUsbFragment injectWizardPluginUsbFragment(
        WizardPluginUsbFragment instance) {
      WizardPluginUsbFragment_MembersInjector.injectConnectionState(
          instance, DaggerApplicationComponent.this.usbConnectionStateStoreProvider.get());
      return instance;
    }

    private WizardBootFragment injectWizardBootFragment(WizardBootFragment instance) {
      WizardBootFragment_MembersInjector.injectHostStore(
          instance, DaggerApplicationComponent.this.usbHostStoreProvider.get());
      return instance;
    }

    /**
     * Besides the USB system and logical unit stores and preferences, this fragment receives the
     * Activity cached in this activity component.
     */
    private WizardSummaryFragment injectWizardSummaryFragment(WizardSummaryFragment instance) {
      WizardSummaryFragment_MembersInjector.injectSdk20UsbSystemStore(
          instance, DaggerApplicationComponent.this.usbSystemStoreProvider.get());
      WizardSummaryFragment_MembersInjector.injectLogicalUnitStore(
          instance, DaggerApplicationComponent.this.logicalUnitStoreProvider.get());
      WizardSummaryFragment_MembersInjector.injectActivity(instance, activityProvider.get());
      WizardSummaryFragment_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      return instance;
    }

    /**
     * Only the shared RootIO is set.
     */
    private WizardRootFragment injectWizardRootFragment(WizardRootFragment instance) {
      WizardRootFragment_MembersInjector.injectRootIO(
          instance, DaggerApplicationComponent.this.rootIOProvider.get());
      return instance;
    }

    /**
     * Repository list gets the info store and a billing store.
     */
    private RepositoryListFragment injectRepositoryListFragment(RepositoryListFragment instance) {
      RepositoryListFragment_MembersInjector.injectRepositoryInfoStore(
          instance, DaggerApplicationComponent.this.repositoryInfoStoreProvider.get());
      RepositoryListFragment_MembersInjector.injectBillingStore(
          instance, DaggerApplicationComponent.this.billingStore());
      return instance;
    }

    /**
     * Only the shared directory store is set, through a setter-style injector.
     */
    private ImageResizeFragment injectImageResizeFragment(ImageResizeFragment instance) {
      ImageResizeFragment_MembersInjector.setImageDirectoryStore(
          instance, DaggerApplicationComponent.this.imageDirectoryStoreProvider.get());
      return instance;
    }

    /**
     * Support screen gets a new report generator and report service, plus a logger.
     */
    private SupportActivity injectSupportActivity(SupportActivity instance) {
      SupportActivity_MembersInjector.injectReportGenerator(instance, reportGenerator());
      SupportActivity_MembersInjector.injectReportService(instance, reportService());
      SupportActivity_MembersInjector.injectExceptionLogger(
          instance, DaggerApplicationComponent.this.exceptionLogger());
      return instance;
    }

    /**
     * Gets the RepositoryStore cached in this activity component, not an application-wide one.
     */
    private DistributionListFragment injectDistributionListFragment(
        DistributionListFragment instance) {
      DistributionListFragment_MembersInjector.injectRepositoryStore(
          instance, repositoryStoreProvider.get());
      return instance;
    }

    /**
     * Only the shared Gson is set.
     */
    private DistributionImageListFragment injectDistributionImageListFragment(
        DistributionImageListFragment instance) {
      DistributionImageListFragment_MembersInjector.injectGson(
          instance, DaggerApplicationComponent.this.gsonProvider.get());
      return instance;
    }

    /**
     * Bottom sheet gets the shared event bus and host option store.
     */
    private HostImageBottomSheetDialog injectHostImageBottomSheetDialog(
        HostImageBottomSheetDialog instance) {
      HostImageBottomSheetDialog_MembersInjector.setEventBus(
          instance, DaggerApplicationComponent.this.rxEventBusProvider.get());
      HostImageBottomSheetDialog_MembersInjector.setHostOptionStore(
          instance, DaggerApplicationComponent.this.hostOptionStoreProvider.get());
      return instance;
    }

    /**
     * Only the version store is set.
     */
    private UpgradeWizardActivity injectUpgradeWizardActivity(UpgradeWizardActivity instance) {
      UpgradeWizardActivity_MembersInjector.injectVersionStore(
          instance, DaggerApplicationComponent.this.versionStoreProvider.get());
      return instance;
    }

    /**
     * Only a Preferences view is set.
     */
    private Upgrade101100Fragment injectUpgrade101100Fragment(Upgrade101100Fragment instance) {
      Upgrade101100Fragment_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      return instance;
    }

    /**
     * Gets a new CD-ROM detector built on the shared shell.
     */
    private Upgrade103800Fragment injectUpgrade103800Fragment(Upgrade103800Fragment instance) {
      Upgrade103800Fragment_MembersInjector.injectHardcodedCdromDetector(
          instance, hardcodedCdromDetector());
      return instance;
    }

    /**
     * SettingsFragment receives the ShellFactory rather than RxShell, plus a Preferences view, a
     * billing store and the billing processor.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectPreferences(
          instance, DaggerApplicationComponent.this.preferences());
      SettingsFragment_MembersInjector.injectShell(
          instance, DaggerApplicationComponent.this.shellFactoryProvider.get());
      SettingsFragment_MembersInjector.injectBillingStore(
          instance, DaggerApplicationComponent.this.billingStore());
      SettingsFragment_MembersInjector.injectDriveDroidBilling(
          instance, DaggerApplicationComponent.this.billingProcessor());
      return instance;
    }

    /**
     * Only the shared resize image store is set.
     */
    private ImageResizeActivity injectImageResizeActivity(ImageResizeActivity instance) {
      ImageResizeActivity_MembersInjector.setResizeImageStore(
          instance, DaggerApplicationComponent.this.resizeImageStoreProvider.get());
      return instance;
    }

    /**
     * These four targets have no fields to set, so calling inject leaves the instance unchanged.
     */
    @Override
    public void inject(BaseActivity baseActivity) {}

    @Override
    public void inject(ChangeLogFragment changeLogFragment) {}

    @Override
    public void inject(RepositoryListActivity repositoryListActivity) {}

    @Override
    public void inject(SettingsActivity settingsActivity) {}
  }

  /**
   * Collects the modules for the component. It has no paymentModule setter, so build always
   * creates the payment module.
   */
  public static final class Builder {
    private IOModule iOModule;

    private ApplicationModule applicationModule;

    private RootModule rootModule;

    private PaymentModule paymentModule;

    private Builder() {}

    /**
     * Example: builder().applicationModule(m).build() creates a new IOModule, RootModule and
     * PaymentModule before constructing the component. Omitting applicationModule throws
     * IllegalStateException whose message is the module's fully qualified class name followed by "
     * must be set".
     */
    public ApplicationComponent build() {
      if (iOModule == null) {
        this.iOModule = new IOModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (rootModule == null) {
        this.rootModule = new RootModule();
      }
      if (paymentModule == null) {
        this.paymentModule = new PaymentModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull rejects null with NullPointerException, so the null test in build only triggers
     * when this setter was never called.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Optional: when omitted, build supplies a default RootModule.
     */
    public Builder rootModule(RootModule rootModule) {
      this.rootModule = Preconditions.checkNotNull(rootModule);
      return this;
    }

    /**
     * Optional: when omitted, build supplies a default IOModule.
     */
    public Builder ioModule(IOModule iOModule) {
      this.iOModule = Preconditions.checkNotNull(iOModule);
      return this;
    }
  }
}
