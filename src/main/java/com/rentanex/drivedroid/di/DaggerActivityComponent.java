/*
 * Builds and holds the activity-level object graph. The Builder collects an ActivityModule, an
 * ApplicationModule and an ApplicationComponent, and build() passes itself to the private
 * constructor, which runs initialize once to set every Provider and MembersInjector field.
 * Providers are chained so that each factory receives the providers of its own dependencies. For
 * example, RxDb is built from the SQLite helper provider, which is built from the Context
 * provider. Only the Activity and ActivityResultManager providers are wrapped in DoubleCheck, so
 * only those two are cached by this component. Each injectX method hands an activity, fragment,
 * view, adapter or preference to its injector, which fills that object's fields from these
 * providers.
 */
package com.rentanex.drivedroid.di;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.rentanex.common.activities.BaseActivity;
import com.rentanex.common.activities.BaseActivity_MembersInjector;
import com.rentanex.common.managers.ActivityResultManager;
import com.rentanex.common.rx.IO;
import com.rentanex.common.rx.RootIO;
import com.rentanex.common.rx.RxDb;
import com.rentanex.common.rx.RxDb_Factory;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogDialogFragment;
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogDialogFragment_MembersInjector;
import com.rentanex.drivedroid.components.changelog.fragments.ChangeLogFragment;
import com.rentanex.drivedroid.components.devices.DeviceStatusActivity;
import com.rentanex.drivedroid.components.devices.DeviceStatusActivity_MembersInjector;
import com.rentanex.drivedroid.components.devices.DeviceStatusFragment;
import com.rentanex.drivedroid.components.devices.DeviceStatusFragment_MembersInjector;
import com.rentanex.drivedroid.components.devices.DeviceStatusViewModelStore;
import com.rentanex.drivedroid.components.downloads.activities.DistributionImageListActivity;
import com.rentanex.drivedroid.components.downloads.activities.DistributionImageListActivity_MembersInjector;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListActivity;
import com.rentanex.drivedroid.components.downloads.activities.DistributionListActivity_MembersInjector;
import com.rentanex.drivedroid.components.downloads.activities.EditRepositoryActivity;
import com.rentanex.drivedroid.components.downloads.activities.EditRepositoryActivity_MembersInjector;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListActivity;
import com.rentanex.drivedroid.components.downloads.activities.RepositoryListActivity_MembersInjector;
import com.rentanex.drivedroid.components.downloads.adapters.RepositoryAdapter;
import com.rentanex.drivedroid.components.downloads.adapters.RepositoryAdapter_MembersInjector;
import com.rentanex.drivedroid.components.downloads.sources.RepositoryStore;
import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListFragment;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryListFragment_MembersInjector;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryPathHelper;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.activities.ImageCreateActivity;
import com.rentanex.drivedroid.components.images.activities.ImageCreateActivity_MembersInjector;
import com.rentanex.drivedroid.components.images.activities.ImageListActivity;
import com.rentanex.drivedroid.components.images.activities.ImageListActivity_MembersInjector;
import com.rentanex.drivedroid.components.images.adapters.ImageAdapter;
import com.rentanex.drivedroid.components.images.adapters.ImageAdapter_MembersInjector;
import com.rentanex.drivedroid.components.images.fragments.ImageListFragment;
import com.rentanex.drivedroid.components.images.fragments.ImageListFragment_MembersInjector;
import com.rentanex.drivedroid.components.images.sources.ImageStore;
import com.rentanex.drivedroid.components.images.views.HostStatusView;
import com.rentanex.drivedroid.components.images.views.HostStatusView_MembersInjector;
import com.rentanex.drivedroid.components.images.views.ImageHostStatusView;
import com.rentanex.drivedroid.components.images.views.ImageHostStatusView_MembersInjector;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitListActivity;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitListActivity_MembersInjector;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore;
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStore;
import com.rentanex.drivedroid.components.preferences.DirectoryPreference;
import com.rentanex.drivedroid.components.preferences.DirectoryPreference_MembersInjector;
import com.rentanex.drivedroid.components.preferences.SettingsActivity;
import com.rentanex.drivedroid.components.preferences.SettingsActivity_MembersInjector;
import com.rentanex.drivedroid.components.upgrade.UpgradeProgressFragment;
import com.rentanex.drivedroid.components.upgrade.UpgradeProgressFragment_MembersInjector;
import com.rentanex.drivedroid.components.upgrade.UpgradeStore;
import com.rentanex.drivedroid.components.upgrade.UpgradedActivity;
import com.rentanex.drivedroid.components.upgrade.UpgradedActivity_MembersInjector;
import com.rentanex.drivedroid.components.usb.UsbConnectionStateStore;
import com.rentanex.drivedroid.components.usb.UsbSystemStore;
import com.rentanex.drivedroid.components.version.VersionStore;
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity;
import com.rentanex.drivedroid.components.wizard.activities.UsbSetupWizardActivity_MembersInjector;
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry;
import com.rentanex.drivedroid.components.wizard.fragments.BlacklistFragment;
import com.rentanex.drivedroid.components.wizard.fragments.BlacklistFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.CheckOSFragment;
import com.rentanex.drivedroid.components.wizard.fragments.CheckOSFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.ChooseUSBSystemFragment;
import com.rentanex.drivedroid.components.wizard.fragments.ChooseUSBSystemFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.fragments.FindImageDirectoriesFragment;
import com.rentanex.drivedroid.components.wizard.fragments.FindImageDirectoriesFragment_MembersInjector;
import com.rentanex.drivedroid.components.wizard.sources.DeviceCompatibilityStore;
import com.rentanex.drivedroid.components.wizard.sources.DeviceCompatibilityStore_Factory;
import com.rentanex.drivedroid.ui.BaseMainActivity;
import com.rentanex.drivedroid.ui.BaseMainActivity_MembersInjector;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Random;

import javax.inject.Provider;

import rx.Observable;

/**
 * An instance is only obtained through Builder.build(). Every field below is assigned once, inside
 * initialize, before any inject method can be called.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Memoized by DoubleCheck in initialize. The first get() asks ActivityModule for the Activity,
   * and later calls return that same object for as long as this component lives.
   */
  private Provider<Activity> activityProvider;
  /**
   * Also memoized and built from activityProvider, so every object injected through this component
   * that asks for an ActivityResultManager shares one instance. Fifteen of the injectors take it.
   */
  private Provider<ActivityResultManager> activityResultManagerProvider;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  /**
   * This provider and the remaining providers come straight from their factories without
   * DoubleCheck, so this component does not cache what they return. Whether repeated get() calls
   * share an instance is left to ApplicationModule and the factory classes.
   */
  private Provider<AsyncHttpClient> providesAsyncHttpClientProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<DeviceCompatibilityStore> deviceCompatibilityStoreProvider;
  /**
   * Holds an Observable of compatibility entries that ApplicationModule derives from
   * DeviceCompatibilityStore. That store is in turn built from the HTTP client and Gson providers.
   * Only BlacklistFragment receives the observable.
   */
  private Provider<Observable<DeviceCompatibilityEntry>> provideAndroidDeviceEntriesProvider;
  private MembersInjector<BlacklistFragment> blacklistFragmentMembersInjector;
  private MembersInjector<DirectoryPreference> directoryPreferenceMembersInjector;
  private Provider<RootIO> provideRootIOProvider;
  private Provider<Context> provideContextProvider;
  private Provider<Preferences> providePreferencesProvider;
  private Provider<LogicalUnitStore> provideLogicalUnitSourceProvider;
  private MembersInjector<LogicalUnitListActivity> logicalUnitListActivityMembersInjector;
  private MembersInjector<ImageListActivity> imageListActivityMembersInjector;
  /**
   * Built from the Context provider. RxDb wraps it, while EditRepositoryActivity,
   * RepositoryAdapter and RepositoryListActivity take this helper directly rather than RxDb.
   */
  private Provider<SQLiteOpenHelper> provideSqliteOpenHelperProvider;
  private Provider<RxDb> rxDbProvider;
  private Provider<RxPermissions> provideRxPermissionsProvider;
  /**
   * Built from RxPermissions. The image, DriveDroid image, USB connection state and image
   * directory path helper stores all take it.
   */
  private Provider<IO> provideIOProvider;
  private Provider<ImageDirectoryStore> provideImageDirectorySourceProvider;
  private Provider<ImageStore> provideImageStoreProvider;
  private Provider<LogicalUnitStateStore> provideLogicalUnitStateSourceProvider;
  private MembersInjector<ImageListFragment> imageListFragmentMembersInjector;
  private MembersInjector<ImageAdapter> imageAdapterMembersInjector;
  private MembersInjector<ImageHostStatusView> imageHostStatusViewMembersInjector;
  private MembersInjector<HostStatusView> hostStatusViewMembersInjector;
  private MembersInjector<CheckOSFragment> checkOSFragmentMembersInjector;
  private Provider<VersionStore> provideVersionStoreProvider;
  private MembersInjector<BaseMainActivity> baseMainActivityMembersInjector;
  private MembersInjector<DistributionImageListActivity> distributionImageListActivityMembersInjector;
  private Provider<UsbSystemStore> provideUsbSystemSourceProvider;
  private Provider<DriveDroidImgStore> provideDriveDroidImgStoreProvider;
  private MembersInjector<ChooseUSBSystemFragment> chooseUSBSystemFragmentMembersInjector;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private Provider<RepositoryStore> provideRepositorySourceProvider;
  private MembersInjector<DistributionListActivity> distributionListActivityMembersInjector;
  private Provider<DeviceStatusViewModelStore> provideDeviceStatusViewModelSourceProvider;
  private Provider<UsbConnectionStateStore> provideUsbConnectionStateSourceProvider;
  private MembersInjector<DeviceStatusFragment> deviceStatusFragmentMembersInjector;
  private MembersInjector<DeviceStatusActivity> deviceStatusActivityMembersInjector;
  private MembersInjector<ImageCreateActivity> imageCreateActivityMembersInjector;
  /**
   * Used only by the ImageDirectoryPathHelper factory.
   */
  private Provider<Random> provideRandomProvider;
  private Provider<ImageDirectoryPathHelper> provideImageDirectoryPathHelperProvider;
  private MembersInjector<ImageDirectoryListFragment> imageDirectoryListFragmentMembersInjector;
  private MembersInjector<EditRepositoryActivity> editRepositoryActivityMembersInjector;
  private MembersInjector<RepositoryAdapter> repositoryAdapterMembersInjector;
  private MembersInjector<RepositoryListActivity> repositoryListActivityMembersInjector;
  /**
   * Sits at the end of the longest dependency chain in this component: it needs the image
   * directory store, the path helper, the image store and the version store.
   */
  private Provider<UpgradeStore> provideUpgradeStoreProvider;
  private MembersInjector<UpgradeProgressFragment> upgradeProgressFragmentMembersInjector;
  private MembersInjector<UpgradedActivity> upgradedActivityMembersInjector;
  private MembersInjector<ChangeLogDialogFragment> changeLogDialogFragmentMembersInjector;
  private MembersInjector<FindImageDirectoriesFragment> findImageDirectoriesFragmentMembersInjector;
  private MembersInjector<UsbSetupWizardActivity> usbSetupWizardActivityMembersInjector;

  /**
   * Private, so the only way in is Builder.build(), which has already checked all three inputs.
   * The assert only runs when the VM has assertions enabled; otherwise a null builder fails inside
   * initialize with a NullPointerException on the first field read.
   */
  private DaggerActivityComponent(Builder builder)  {  
    assert builder != null;
    initialize(builder);
  }
  
  /**
   * Returns a fresh, empty Builder; all three setters must be called before build() succeeds.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order matters here. Each factory or injector receives the provider objects held in
   * the fields at the moment it is created, so a field must be assigned before any line that
   * passes it on. Reading a field too early would capture null rather than the provider.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck caches the first result, so repeated get() calls return the same Activity for
    // the life of this component.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));
    // Takes activityProvider, so it must follow the line that assigns it; wrapping it in
    // DoubleCheck as well keeps one manager per component.
    this.activityResultManagerProvider = DoubleCheck.provider(ActivityModule_ActivityResultManagerFactory.create(builder.activityModule, activityProvider));
    this.settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(this.activityResultManagerProvider);
    // The HTTP client and Gson providers are set first because the compatibility store's factory
    // takes both of them.
    this.providesAsyncHttpClientProvider = ApplicationModule_ProvidesAsyncHttpClientFactory.create(builder.applicationModule);
    this.providesGsonProvider = ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule);
    this.deviceCompatibilityStoreProvider = DeviceCompatibilityStore_Factory.create(this.providesAsyncHttpClientProvider, this.providesGsonProvider);
    // BlacklistFragment gets this derived entries observable, not the DeviceCompatibilityStore
    // itself.
    this.provideAndroidDeviceEntriesProvider =  ApplicationModule_ProvideAndroidDeviceEntriesFactory.create(builder.applicationModule, this.deviceCompatibilityStoreProvider);
    this.blacklistFragmentMembersInjector = BlacklistFragment_MembersInjector.create(this.provideAndroidDeviceEntriesProvider);
    this.directoryPreferenceMembersInjector = DirectoryPreference_MembersInjector.create(this.activityResultManagerProvider);
    // RootIO, Context and Preferences come next because LogicalUnitStore needs RootIO plus
    // Preferences, and Preferences needs Context.
    this.provideRootIOProvider = ApplicationModule_ProvideRootIOFactory.create(builder.applicationModule);
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    this.providePreferencesProvider = ApplicationModule_ProvidePreferencesFactory.create(builder.applicationModule, this.provideContextProvider);
    this.provideLogicalUnitSourceProvider = ApplicationModule_ProvideLogicalUnitSourceFactory.create(builder.applicationModule, this.provideRootIOProvider, this.providePreferencesProvider);
    // LogicalUnitListActivity receives the store and the same Preferences provider the store was
    // built from.
    this.logicalUnitListActivityMembersInjector = LogicalUnitListActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideLogicalUnitSourceProvider, this.providePreferencesProvider);
    this.imageListActivityMembersInjector = ImageListActivity_MembersInjector.create(this.activityResultManagerProvider);
    // The SQLite helper comes from Context, and RxDb comes from the helper. The image directory,
    // image and repository stores all read through this RxDb provider.
    this.provideSqliteOpenHelperProvider = ApplicationModule_ProvideSqliteOpenHelperFactory.create(builder.applicationModule, this.provideContextProvider);
    this.rxDbProvider = RxDb_Factory.create(provideSqliteOpenHelperProvider);
    // RxPermissions is built from Context and feeds IO, so IO must be assigned after it.
    this.provideRxPermissionsProvider = ApplicationModule_ProvideRxPermissionsFactory.create(builder.applicationModule, this.provideContextProvider);
    this.provideIOProvider = ApplicationModule_ProvideIOFactory.create(builder.applicationModule, this.provideRxPermissionsProvider);
    // The image directory store depends only on RxDb and is passed on to the image store, the
    // DriveDroid image store, the upgrade store and several injectors.
    this.provideImageDirectorySourceProvider = ApplicationModule_ProvideImageDirectorySourceFactory.create(builder.applicationModule, this.rxDbProvider);
    // ImageStore takes five providers: Context, RxDb, IO, RootIO and the image directory store.
    // That is why it is placed after all of them.
    this.provideImageStoreProvider = ApplicationModule_ProvideImageStoreFactory.create(builder.applicationModule, this.provideContextProvider, this.rxDbProvider, this.provideIOProvider, this.provideRootIOProvider, provideImageDirectorySourceProvider);
    // The logical unit state store combines Context, RootIO and LogicalUnitStore. It is later
    // shared by ImageListFragment, both host status views and the device status view model store.
    this.provideLogicalUnitStateSourceProvider = ApplicationModule_ProvideLogicalUnitStateSourceFactory.create(builder.applicationModule, this.provideContextProvider, this.provideRootIOProvider, this.provideLogicalUnitSourceProvider);
    // ImageListFragment receives five providers, the most for a single fragment apart from
    // ChooseUSBSystemFragment, which also takes five.
    this.imageListFragmentMembersInjector = ImageListFragment_MembersInjector.create(this.provideImageStoreProvider, this.activityResultManagerProvider, this.providePreferencesProvider, this.provideLogicalUnitStateSourceProvider, this.provideImageDirectorySourceProvider);

    this.imageAdapterMembersInjector = ImageAdapter_MembersInjector.create(this.provideContextProvider);
    // ImageHostStatusView and HostStatusView are wired identically, each reading only the logical
    // unit state store.
    this.imageHostStatusViewMembersInjector = ImageHostStatusView_MembersInjector.create(this.provideLogicalUnitStateSourceProvider);
    this.hostStatusViewMembersInjector = HostStatusView_MembersInjector.create(this.provideLogicalUnitStateSourceProvider);
    this.checkOSFragmentMembersInjector = CheckOSFragment_MembersInjector.create(this.providePreferencesProvider);
    // The version store is built from Preferences. It is shared by BaseMainActivity, UpgradeStore,
    // UpgradedActivity and ChangeLogDialogFragment.
    this.provideVersionStoreProvider = ApplicationModule_ProvideVersionStoreFactory.create(builder.applicationModule, this.providePreferencesProvider);
    this.baseMainActivityMembersInjector = BaseMainActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideVersionStoreProvider);
    this.distributionImageListActivityMembersInjector = DistributionImageListActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideImageStoreProvider, this.provideImageDirectorySourceProvider);
    // The USB system store's factory takes only the module, with no other providers.
    this.provideUsbSystemSourceProvider = ApplicationModule_ProvideUsbSystemSourceFactory.create(builder.applicationModule);
    // The DriveDroid image store needs both the image store and the image directory store, so it
    // must come after both.
    this.provideDriveDroidImgStoreProvider = ApplicationModule_ProvideDriveDroidImgStoreFactory.create(builder.applicationModule, this.provideContextProvider, this.provideIOProvider, this.provideImageStoreProvider, this.provideImageDirectorySourceProvider);
    // ChooseUSBSystemFragment takes five providers: the USB system, DriveDroid image, image
    // directory and logical unit stores, plus IO.
    this.chooseUSBSystemFragmentMembersInjector = ChooseUSBSystemFragment_MembersInjector.create(provideUsbSystemSourceProvider, provideDriveDroidImgStoreProvider, provideImageDirectorySourceProvider, provideLogicalUnitSourceProvider, provideIOProvider);

    // BaseActivity only receives the shared ActivityResultManager provider.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(this.activityResultManagerProvider);
    // The repository store reads through the same RxDb provider as the image stores.
    this.provideRepositorySourceProvider = ApplicationModule_ProvideRepositorySourceFactory.create(builder.applicationModule, this.provideContextProvider, this.rxDbProvider);
    this.distributionListActivityMembersInjector = DistributionListActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideRepositorySourceProvider);
    // The device status view model store joins LogicalUnitStore, the logical unit state store and
    // ImageStore. DeviceStatusFragment then pairs it with the USB connection state store.
    this.provideDeviceStatusViewModelSourceProvider = ApplicationModule_ProvideDeviceStatusViewModelSourceFactory.create(builder.applicationModule, this.provideLogicalUnitSourceProvider, this.provideLogicalUnitStateSourceProvider, provideImageStoreProvider);
    this.provideUsbConnectionStateSourceProvider = ApplicationModule_ProvideUsbConnectionStateSourceFactory.create(builder.applicationModule, this.provideContextProvider, provideIOProvider);
    this.deviceStatusFragmentMembersInjector = DeviceStatusFragment_MembersInjector.create(this.provideDeviceStatusViewModelSourceProvider, this.provideUsbConnectionStateSourceProvider);
    // DeviceStatusActivity takes the ActivityResultManager and Preferences, unlike its fragment,
    // which takes neither.
    this.deviceStatusActivityMembersInjector = DeviceStatusActivity_MembersInjector.create(this.activityResultManagerProvider, this.providePreferencesProvider);
    this.imageCreateActivityMembersInjector = ImageCreateActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideImageDirectorySourceProvider);
    // Random must be assigned before the path helper, whose factory takes Random, Context and IO.
    this.provideRandomProvider = ApplicationModule_ProvideRandomFactory.create(builder.applicationModule);
    this.provideImageDirectoryPathHelperProvider = ApplicationModule_ProvideImageDirectoryPathHelperFactory.create(builder.applicationModule, this.provideContextProvider, this.provideRandomProvider, this.provideIOProvider);
    // ImageDirectoryListFragment receives the image directory store and the path helper, but not
    // ImageStore.
    this.imageDirectoryListFragmentMembersInjector = ImageDirectoryListFragment_MembersInjector.create(provideImageDirectorySourceProvider, this.provideImageDirectoryPathHelperProvider);
    this.editRepositoryActivityMembersInjector = EditRepositoryActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideSqliteOpenHelperProvider);
    this.repositoryAdapterMembersInjector = RepositoryAdapter_MembersInjector.create(this.provideContextProvider, this.provideSqliteOpenHelperProvider);
    this.repositoryListActivityMembersInjector = RepositoryListActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideSqliteOpenHelperProvider);
    // UpgradeStore is built last among the stores because it needs the image directory store, the
    // path helper, the image store and the version store, all assigned above.
    this.provideUpgradeStoreProvider = ApplicationModule_ProvideUpgradeStoreFactory.create(builder.applicationModule, this.provideImageDirectorySourceProvider, this.provideImageDirectoryPathHelperProvider, provideImageStoreProvider, this.provideVersionStoreProvider);
    // UpgradeProgressFragment, ChangeLogDialogFragment, FindImageDirectoriesFragment and
    // UsbSetupWizardActivity all take this same upgrade store provider. Because it is not wrapped
    // in DoubleCheck, whether they see one instance depends on ApplicationModule.
    this.upgradeProgressFragmentMembersInjector = UpgradeProgressFragment_MembersInjector.create(this.provideUpgradeStoreProvider);
    this.upgradedActivityMembersInjector = UpgradedActivity_MembersInjector.create(activityResultManagerProvider, this.provideVersionStoreProvider);
    this.changeLogDialogFragmentMembersInjector = ChangeLogDialogFragment_MembersInjector.create(this.provideUpgradeStoreProvider, provideVersionStoreProvider);
    this.findImageDirectoriesFragmentMembersInjector = FindImageDirectoriesFragment_MembersInjector.create(this.provideUpgradeStoreProvider);
    this.usbSetupWizardActivityMembersInjector = UsbSetupWizardActivity_MembersInjector.create(this.activityResultManagerProvider, this.provideUpgradeStoreProvider);
  }

  /**
   * Each inject method delegates to the injector built in initialize. The injector asks its
   * providers for values when injectMembers runs, so those values are produced at injection time,
   * not when the component is built.
   */
  @Override
  public void injectSettingsActivity(SettingsActivity settingsActivity) {
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  @Override
  public void injectBlacklistFragment(BlacklistFragment blacklistFragment) {
    // BlacklistFragment only gets the compatibility entries observable.
    blacklistFragmentMembersInjector.injectMembers(blacklistFragment);
  }

  @Override
  public void injectLogicalUnitListActivity(LogicalUnitListActivity logicalUnitListActivity) {
    // LogicalUnitListActivity receives the ActivityResultManager, LogicalUnitStore and
    // Preferences.
    logicalUnitListActivityMembersInjector.injectMembers(logicalUnitListActivity);
  }

  @Override
  public void injectImageListActivity(ImageListActivity imageListActivity) {
    imageListActivityMembersInjector.injectMembers(imageListActivity);
  }

  @Override
  public void injectImageListFragment(ImageListFragment imageListFragment) {
    // Injecting the same fragment twice assigns its fields again from the providers. Only the
    // ActivityResultManager is guaranteed to be the same object both times.
    imageListFragmentMembersInjector.injectMembers(imageListFragment);
  }

  @Override
  public void injectImageAdapter(ImageAdapter imageAdapter) {
    // ImageAdapter is only given the Context provider.
    imageAdapterMembersInjector.injectMembers(imageAdapter);
  }

  @Override
  public void injectImageHostStatusView(ImageHostStatusView imageHostStatusView) {
    imageHostStatusViewMembersInjector.injectMembers(imageHostStatusView);
  }

  @Override
  public void injectHostStatusView(HostStatusView hostStatusView) {
    hostStatusViewMembersInjector.injectMembers(hostStatusView);
  }

  @Override
  public void injectCheckOSFragment(CheckOSFragment checkOSFragment) {
    // CheckOSFragment is only given Preferences.
    checkOSFragmentMembersInjector.injectMembers(checkOSFragment);
  }

  @Override
  public void injectBaseMainActivity(BaseMainActivity baseMainActivity) {
    // BaseMainActivity gets the ActivityResultManager and the version store.
    baseMainActivityMembersInjector.injectMembers(baseMainActivity);
  }

  @Override
  public void injectDistributionImageListActivity(DistributionImageListActivity distributionImageListActivity) {
    // DistributionImageListActivity gets the ActivityResultManager, ImageStore and the image
    // directory store.
    distributionImageListActivityMembersInjector.injectMembers(distributionImageListActivity);
  }

  @Override
  public void injectChooseUsbSystemFragment(ChooseUSBSystemFragment chooseUSBSystemFragment) {
    // Note the method name uses Usb while the fragment class uses USB; both refer to the same
    // type.
    chooseUSBSystemFragmentMembersInjector.injectMembers(chooseUSBSystemFragment);
  }

  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void injectDistributionListActivity(DistributionListActivity distributionListActivity) {
    // DistributionListActivity gets the ActivityResultManager and the repository store.
    distributionListActivityMembersInjector.injectMembers(distributionListActivity);
  }

  @Override
  public void injectDeviceStatusFragment(DeviceStatusFragment deviceStatusFragment) {
    deviceStatusFragmentMembersInjector.injectMembers(deviceStatusFragment);
  }

  @Override
  public void injectDeviceStatusActivity(DeviceStatusActivity deviceStatusActivity) {
    deviceStatusActivityMembersInjector.injectMembers(deviceStatusActivity);
  }

  @Override
  public void injectImageCreateActivity(ImageCreateActivity imageCreateActivity) {
    // ImageCreateActivity gets the ActivityResultManager and the image directory store.
    imageCreateActivityMembersInjector.injectMembers(imageCreateActivity);
  }

  @Override
  public void injectImageDirectoryListFragment(ImageDirectoryListFragment imageDirectoryListFragment) {
    imageDirectoryListFragmentMembersInjector.injectMembers(imageDirectoryListFragment);
  }

  @Override
  public void injectEditRepositoryActivity(EditRepositoryActivity editRepositoryActivity) {
    // EditRepositoryActivity and RepositoryListActivity are wired the same way: the
    // ActivityResultManager plus the raw SQLite helper.
    editRepositoryActivityMembersInjector.injectMembers(editRepositoryActivity);
  }

  @Override
  public void injectRepositoryAdapter(RepositoryAdapter adapter) {
    // RepositoryAdapter takes Context and the SQLite helper, with no ActivityResultManager.
    repositoryAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void injectRepositoryListActivity(RepositoryListActivity repositoryListActivity) {
    repositoryListActivityMembersInjector.injectMembers(repositoryListActivity);
  }

  @Override
  public void injectUpgradeProgressFragment(UpgradeProgressFragment upgradeProgressFragment) {
    // UpgradeProgressFragment only needs the upgrade store.
    upgradeProgressFragmentMembersInjector.injectMembers(upgradeProgressFragment);
  }

  @Override
  public void injectChangeLogFragment(ChangeLogFragment changeLogFragment) {
    // ChangeLogFragment has no injector field. The no-op injector leaves the fragment unchanged,
    // so this call is harmless.
    MembersInjectors.<ChangeLogFragment>noOp().injectMembers(changeLogFragment);
  }

  @Override
  public void injectUpgradedActivity(UpgradedActivity upgradedActivity) {
    // UpgradedActivity gets the ActivityResultManager and the version store.
    upgradedActivityMembersInjector.injectMembers(upgradedActivity);
  }

  @Override
  public void injectChangeLogDialogFragment(ChangeLogDialogFragment changeLogDialogFragment) {
    // ChangeLogDialogFragment gets the upgrade store and the version store.
    changeLogDialogFragmentMembersInjector.injectMembers(changeLogDialogFragment);
  }

  @Override
  public void injectFindImageDirectoriesFragment(FindImageDirectoriesFragment findImageDirectoriesFragment) {
    findImageDirectoriesFragmentMembersInjector.injectMembers(findImageDirectoriesFragment);
  }

  @Override
  public void injectUsbSetupWizardActivity(UsbSetupWizardActivity usbSetupWizardActivity) {
    // UsbSetupWizardActivity gets the ActivityResultManager and the upgrade store.
    usbSetupWizardActivityMembersInjector.injectMembers(usbSetupWizardActivity);
  }

  /**
   * Collects the three inputs. Each setter rejects null at once through Preconditions.checkNotNull
   * with a NullPointerException, and calling a setter again replaces the earlier value.
   */
  public static final class Builder {
    private ActivityModule activityModule;
  
    private ApplicationModule applicationModule;
  
    private ApplicationComponent applicationComponent;
    
    /**
     * Private; obtain one through DaggerActivityComponent.builder().
     */
    private Builder() {  
    }
    
    /**
     * Checks activityModule, then applicationModule, then applicationComponent, so with nothing
     * set the IllegalStateException names ActivityModule. Each successful call returns a new
     * component, with its own memoized Activity and ActivityResultManager.
     */
    public ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  
    /**
     * Returns this so the setters can be chained before build().
     */
    public Builder setApplicationModule(ApplicationModule applicationModule) {  
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  
    public Builder setActivityModule(ActivityModule activityModule) {  
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  
    /**
     * build() requires this value to be set even though initialize reads only the two modules.
     */
    public Builder setApplicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
