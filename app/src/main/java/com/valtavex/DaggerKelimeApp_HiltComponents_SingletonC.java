/*
 * Builds the app's dependency graph with Dagger and Hilt. A root component holds one lazily built
 * instance each of SessionStore, OkHttpClient, Json, Api, SocketManager, UserRepository,
 * MusicManager, SoundManager, UpdateManager, ThemeManager, AdManager and BillingManager. Nested
 * components for retained activities, activities, ViewModels, fragments, views and services reach
 * those shared objects through a back reference to the root. Construction starts at builder(),
 * which needs an ApplicationContextModule before build(). Each component resolves a binding
 * through a SwitchingProvider whose integer id picks a case in a switch. ViewModels are listed in
 * two maps keyed by class-name strings: one tells the activity's factory which classes it may
 * create, the other builds a fresh instance on each call.
 */
package com.valtavex;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.valtavex.core.ads.AdManager;
import com.valtavex.core.audio.MusicManager;
import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.billing.BillingManager;
import com.valtavex.core.data.SessionStore;
import com.valtavex.core.data.ThemeManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.di.AppModule_ApiFactory;
import com.valtavex.core.di.AppModule_JsonFactory;
import com.valtavex.core.di.AppModule_OkHttpFactory;
import com.valtavex.core.network.Api;
import com.valtavex.core.notify.NudgeWorker;
import com.valtavex.core.notify.NudgeWorker_AssistedFactory;
import com.valtavex.core.notify.PushService;
import com.valtavex.core.notify.PushService_MembersInjector;
import com.valtavex.core.realtime.SocketManager;
import com.valtavex.core.update.UpdateManager;
import com.valtavex.ui.auth.AuthViewModel;
import com.valtavex.ui.auth.AuthViewModel_HiltModules;
import com.valtavex.ui.community.CommunityViewModel;
import com.valtavex.ui.community.CommunityViewModel_HiltModules;
import com.valtavex.ui.duel.DuelLobbyViewModel;
import com.valtavex.ui.duel.DuelLobbyViewModel_HiltModules;
import com.valtavex.ui.duel.DuelLogViewModel;
import com.valtavex.ui.duel.DuelLogViewModel_HiltModules;
import com.valtavex.ui.duel.DuelViewModel;
import com.valtavex.ui.duel.DuelViewModel_HiltModules;
import com.valtavex.ui.friends.FriendsViewModel;
import com.valtavex.ui.friends.FriendsViewModel_HiltModules;
import com.valtavex.ui.game.GameViewModel;
import com.valtavex.ui.game.GameViewModel_HiltModules;
import com.valtavex.ui.growth.GrowthViewModel;
import com.valtavex.ui.growth.GrowthViewModel_HiltModules;
import com.valtavex.ui.home.HomeViewModel;
import com.valtavex.ui.home.HomeViewModel_HiltModules;
import com.valtavex.ui.leaderboard.LeaderboardViewModel;
import com.valtavex.ui.leaderboard.LeaderboardViewModel_HiltModules;
import com.valtavex.ui.levels.LevelsViewModel;
import com.valtavex.ui.levels.LevelsViewModel_HiltModules;
import com.valtavex.ui.lives.LivesViewModel;
import com.valtavex.ui.lives.LivesViewModel_HiltModules;
import com.valtavex.ui.mail.MailViewModel;
import com.valtavex.ui.mail.MailViewModel_HiltModules;
import com.valtavex.ui.messages.ChatViewModel;
import com.valtavex.ui.messages.ChatViewModel_HiltModules;
import com.valtavex.ui.messages.ConversationsViewModel;
import com.valtavex.ui.messages.ConversationsViewModel_HiltModules;
import com.valtavex.ui.modes.ModeIntroViewModel;
import com.valtavex.ui.modes.ModeIntroViewModel_HiltModules;
import com.valtavex.ui.navigation.AppViewModel;
import com.valtavex.ui.navigation.AppViewModel_HiltModules;
import com.valtavex.ui.party.PartyViewModel;
import com.valtavex.ui.party.PartyViewModel_HiltModules;
import com.valtavex.ui.profile.ProfileViewModel;
import com.valtavex.ui.profile.ProfileViewModel_HiltModules;
import com.valtavex.ui.progression.ProgressionViewModel;
import com.valtavex.ui.progression.ProgressionViewModel_HiltModules;
import com.valtavex.ui.settings.SettingsViewModel;
import com.valtavex.ui.settings.SettingsViewModel_HiltModules;
import com.valtavex.ui.shop.ShopViewModel;
import com.valtavex.ui.shop.ShopViewModel_HiltModules;
import com.valtavex.ui.social.SocialViewModel;
import com.valtavex.ui.social.SocialViewModel_HiltModules;
import com.valtavex.ui.support.SupportViewModel;
import com.valtavex.ui.support.SupportViewModel_HiltModules;
import com.valtavex.ui.support.TicketViewModel;
import com.valtavex.ui.support.TicketViewModel_HiltModules;
import com.valtavex.ui.tutorial.TutorialViewModel;
import com.valtavex.ui.tutorial.TutorialViewModel_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

/**
 * Suppresses the warnings raised by the raw Provider casts in the map builders and the unchecked
 * (T) casts in every SwitchingProvider switch.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerKelimeApp_HiltComponents_SingletonC {
  // Private so that builder() is the only way in, which makes sure the ApplicationContextModule
  // check in Builder.build() always runs.
  private DaggerKelimeApp_HiltComponents_SingletonC() {
  }

  // Returns a new, empty Builder on each call. A Builder keeps no link to earlier builds, so
  // calling builder() twice gives two independent root components, each with its own set of
  // singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single required module for the root component. Call applicationContextModule(...)
  // first, then build().
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. build() rejects a null value, so
     * every SessionStore, MusicManager and other binding that needs a Context always gets one from
     * this module.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null argument fails here, at the setter, so the error points at the caller rather than
      // surfacing later inside build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Produces the root component. Nothing in the graph is built yet: each binding is created on
     * its first get().
     */
    public KelimeApp_HiltComponents.SingletonC build() {
      // Fails if applicationContextModule(...) was never called. This is the only precondition for
      // the whole graph, since every other root binding derives from the Context this module
      // provides.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // The root component. It owns every app-wide singleton provider, and each child component keeps
  // a reference to this object. As a result, all activities, ViewModels and services created from
  // one root share the same Api, SessionStore and so on.
  private static final class SingletonCImpl extends KelimeApp_HiltComponents.SingletonC {
    /**
     * Read by the SwitchingProvider cases that need an application Context: SessionStore,
     * MusicManager, SoundManager, UpdateManager, AdManager and BillingManager.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * A self-reference handed to SwitchingProviders and child builders. Through it they read the
     * provider fields at get() time rather than at construction time.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized through DoubleCheck. SessionStore is the most widely shared dependency:
     * OkHttpClient, SocketManager, UserRepository, the audio managers, ThemeManager, NudgeWorker,
     * PushService and several ViewModels all take it.
     */
    private Provider<SessionStore> sessionStoreProvider;

    /**
     * Built from SessionStore in case 2. It is shared by Api, UpdateManager and TicketViewModel,
     * so all of them use one client instance.
     */
    private Provider<OkHttpClient> okHttpProvider;

    private Provider<Json> jsonProvider;

    /**
     * Case 1 needs both okHttpProvider and jsonProvider. The first Api request therefore also
     * triggers creation of the HTTP client, the SessionStore beneath it, and the Json instance.
     */
    private Provider<Api> apiProvider;

    /**
     * Wrapped in SingleCheck rather than DoubleCheck. The factory is cached without locking, so
     * concurrent first calls may each build one. Each factory only captures singletonCImpl and
     * reads the shared providers, so any of them produces equivalent workers.
     */
    private Provider<NudgeWorker_AssistedFactory> nudgeWorker_AssistedFactoryProvider;

    private Provider<SocketManager> socketManagerProvider;

    /**
     * Case 5 depends on Api, SessionStore, SocketManager and Json. AdManager depends on this
     * repository in turn, so requesting AdManager first builds all of those.
     */
    private Provider<UserRepository> userRepositoryProvider;

    private Provider<MusicManager> musicManagerProvider;

    private Provider<SoundManager> soundManagerProvider;

    private Provider<UpdateManager> updateManagerProvider;

    private Provider<ThemeManager> themeManagerProvider;

    private Provider<AdManager> adManagerProvider;

    private Provider<BillingManager> billingManagerProvider;

    /**
     * Stores the module before initialize runs. No binding is resolved during construction:
     * initialize only wraps SwitchingProviders.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Must finish before any provider's get() is called. Each SwitchingProvider case
      // dereferences other provider fields of this object, and those fields would still be null if
      // a get() ran earlier.
      initialize(applicationContextModuleParam);

    }

    /**
     * Maps the worker class name "com.valtavex.core.notify.NudgeWorker" to the provider of its
     * assisted factory. NudgeWorker is the only worker entry. A worker whose class name is missing
     * here gets no factory from this map.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // The raw (Provider) cast bridges the gap between Provider<NudgeWorker_AssistedFactory> and
      // the map's value type. Java generics are invariant, so the two types are not assignable
      // without it.
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.valtavex.core.notify.NudgeWorker", ((Provider) nudgeWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new map and a new HiltWorkerFactory on each call. It is called once per
     * injectKelimeApp, and the resulting factory is handed to the application.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Only assigns provider fields, so the order of the statements does not affect which object is
     * built first. Creation order is decided later by the dependency chain inside each get(). The
     * ids only select switch cases; they carry no further meaning.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck memoizes with locking, so even concurrent first calls return a single
      // SessionStore. Without the wrapper, each get() would construct a new SessionStore.
      this.sessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<SessionStore>(singletonCImpl, 3));
      this.okHttpProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 2));
      this.jsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 4));
      // Api is id 1 but depends on ids 2 and 4. For example, the first apiProvider.get() runs case
      // 1, which calls okHttpProvider.get() (case 2). That in turn calls
      // sessionStoreProvider.get() (case 3), and then case 1 calls jsonProvider.get() (case 4).
      // Each result is cached for later calls.
      this.apiProvider = DoubleCheck.provider(new SwitchingProvider<Api>(singletonCImpl, 1));
      // The only root binding cached with SingleCheck. Every other root binding uses DoubleCheck.
      this.nudgeWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<NudgeWorker_AssistedFactory>(singletonCImpl, 0));
      this.socketManagerProvider = DoubleCheck.provider(new SwitchingProvider<SocketManager>(singletonCImpl, 6));
      // A later userRepositoryProvider.get() reuses the Api and SessionStore already cached by
      // earlier calls. Case 6 (SocketManager) likewise gets the same SessionStore instead of
      // building a new one.
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 5));
      this.musicManagerProvider = DoubleCheck.provider(new SwitchingProvider<MusicManager>(singletonCImpl, 7));
      this.soundManagerProvider = DoubleCheck.provider(new SwitchingProvider<SoundManager>(singletonCImpl, 8));
      this.updateManagerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateManager>(singletonCImpl, 9));
      this.themeManagerProvider = DoubleCheck.provider(new SwitchingProvider<ThemeManager>(singletonCImpl, 10));
      this.adManagerProvider = DoubleCheck.provider(new SwitchingProvider<AdManager>(singletonCImpl, 11));
      // BillingManager needs only the application Context, so building it never touches the
      // network or session bindings.
      this.billingManagerProvider = DoubleCheck.provider(new SwitchingProvider<BillingManager>(singletonCImpl, 12));
    }

    /**
     * Fills the application's injected fields. The only one is its worker factory, set by
     * injectKelimeApp2.
     */
    @Override
    public void injectKelimeApp(KelimeApp kelimeApp) {
      injectKelimeApp2(kelimeApp);
    }

    /**
     * Returns an empty set, so this component adds no values to that flag set and the library's
     * default fragment getContext behaviour applies.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a fresh builder tied to this root. Every retained-activity component made
     * from it therefore shares these singletons.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a fresh builder tied to this root. Services injected through it receive
     * the same Api and SessionStore instances as the rest of the app.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Returns the same instance it was given, after its worker factory field has been set.
     */
    private KelimeApp injectKelimeApp2(KelimeApp instance) {
      // hiltWorkerFactory() builds its map on each call, so each injection gets its own factory.
      // All such factories share the cached NudgeWorker assisted factory.
      KelimeApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * Resolves one root binding per instance, chosen by id. Using one class with a switch keeps
     * every binding's construction in one place. Each case pulls its dependencies through
     * singletonCImpl's provider fields.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction. It must match one of the cases 0 to 12 below; any other value
       * reaches the AssertionError branch on get().
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds a new object on every call. Caching comes only from the DoubleCheck or SingleCheck
       * wrapper around this provider, never from this method.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.valtavex.core.notify.NudgeWorker_AssistedFactory 
          // Returns an anonymous factory rather than a worker. The worker is built later, when
          // create(...) is called with the Context and WorkerParameters supplied at run time.
          return (T) new NudgeWorker_AssistedFactory() {
            @Override
            public NudgeWorker create(Context ctx, WorkerParameters params) {
                  // Api and SessionStore are resolved at create time from the root's cached
                  // providers. Every NudgeWorker therefore shares the app's single Api and
                  // SessionStore, while its Context and WorkerParameters come from the caller.
                  return new NudgeWorker(ctx, params, singletonCImpl.apiProvider.get(), singletonCImpl.sessionStoreProvider.get());
                }
          };

          case 1: // com.valtavex.core.network.Api 
          // This nested get() chain is how Api's dependencies get built. OkHttpClient and Json are
          // created here on first use if nothing has requested them yet.
          return (T) AppModule_ApiFactory.api(singletonCImpl.okHttpProvider.get(), singletonCImpl.jsonProvider.get());

          case 2: // okhttp3.OkHttpClient 
          // The HTTP client is built from SessionStore, so SessionStore always exists before the
          // first OkHttpClient.
          return (T) AppModule_OkHttpFactory.okHttp(singletonCImpl.sessionStoreProvider.get());

          case 3: // com.valtavex.core.data.SessionStore 
          // The application Context comes from the module stored on the root. This is why build()
          // rejects a missing ApplicationContextModule.
          return (T) new SessionStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // kotlinx.serialization.json.Json 
          // Takes no dependencies, so it is the only root case that calls no other provider.
          return (T) AppModule_JsonFactory.json();

          case 5: // com.valtavex.core.data.UserRepository 
          // Resolves four dependencies in argument order: Api, SessionStore, SocketManager, Json.
          // On a cold graph, the Api call alone builds OkHttpClient, SessionStore and Json.
          // SocketManager then reuses that SessionStore.
          return (T) new UserRepository(singletonCImpl.apiProvider.get(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.socketManagerProvider.get(), singletonCImpl.jsonProvider.get());

          case 6: // com.valtavex.core.realtime.SocketManager 
          // SocketManager depends only on SessionStore, so building it does not create the HTTP
          // client or Api.
          return (T) new SocketManager(singletonCImpl.sessionStoreProvider.get());

          case 7: // com.valtavex.core.audio.MusicManager 
          return (T) new MusicManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sessionStoreProvider.get());

          case 8: // com.valtavex.core.audio.SoundManager 
          return (T) new SoundManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sessionStoreProvider.get());

          case 9: // com.valtavex.core.update.UpdateManager 
          // UpdateManager receives both Api and the raw OkHttpClient. The client it gets is the
          // same cached instance that Api wraps.
          return (T) new UpdateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.apiProvider.get(), singletonCImpl.okHttpProvider.get());

          case 10: // com.valtavex.core.data.ThemeManager 
          return (T) new ThemeManager(singletonCImpl.apiProvider.get(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.jsonProvider.get());

          case 11: // com.valtavex.core.ads.AdManager 
          // The only root binding that depends on UserRepository. Its first get() therefore builds
          // the repository and all of the repository's dependencies.
          return (T) new AdManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userRepositoryProvider.get());

          case 12: // com.valtavex.core.billing.BillingManager 
          return (T) new BillingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only if a SwitchingProvider was made with an id outside 0 to 12. Adding a root
          // binding means adding both an id in initialize and a matching case here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Collects the SavedStateHandleHolder required for a retained-activity component. build() fails
  // if it was never set.
  private static final class ActivityRetainedCBuilder implements KelimeApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails at this setter rather than later in build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public KelimeApp_HiltComponents.ActivityRetainedC build() {
      // Fails when savedStateHandleHolder(...) was not called first.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // The retained-activity component, which lasts across activity recreation. It keeps the root
  // reference so that the activity and ViewModel components built from it reach the shared
  // singletons.
  private static final class ActivityRetainedCImpl extends KelimeApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Memoized with DoubleCheck, so each retained component hands out one
     * ActivityRetainedLifecycle no matter how often getActivityRetainedLifecycle() is called.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Uses id 0, the only case in this component's switch.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call makes a new activity builder bound to this retained component and the root.
      // Activities recreated under the same retained component therefore share its lifecycle
      // object.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call builds the lifecycle through case 0, and later calls return the cached
      // instance.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * The same id-switch pattern as the root, scoped to this component. It has one binding, so any
     * id other than 0 throws.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle object comes from the library's module factory and needs no app
          // dependencies.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Requires the Activity before build(). The resulting component links the root, the retained
  // component and itself for fragment and view builders.
  private static final class ActivityCBuilder implements KelimeApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activityParam) {
      // A null Activity fails here, at the setter.
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public KelimeApp_HiltComponents.ActivityC build() {
      // Fails when activity(...) was not called before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // The per-activity component. It injects the main activity and exposes the ViewModel factory
  // pieces. Fragment and view builders receive this object so they can reach the same ViewModel
  // setup.
  private static final class ActivityCImpl extends KelimeApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to fragment and view builders so that child components can call back into this
     * activity component.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Delegates to injectMainActivity2, which sets the repository and music fields.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the allowed ViewModel keys with a new ViewModelCBuilder. Each call creates a fresh
      // builder, and the builder is later completed with a SavedStateHandle and ViewModelLifecycle
      // for each ViewModel.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists every ViewModel class the factory may create. A ViewModel missing from this map would
     * not be served even if it had a provider in getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The map has 26 entries, one per ViewModel, matching the 26 providers in ViewModelCImpl.
      // Keys are fully qualified class-name strings from LazyClassKeyProvider. LazyClassKeyMap
      // then answers lookups by Class through those names, so building the map does not load the
      // listed classes.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(26).put(LazyClassKeyProvider.com_valtavex_ui_navigation_AppViewModel, AppViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_auth_AuthViewModel, AuthViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_messages_ChatViewModel, ChatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_community_CommunityViewModel, CommunityViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_messages_ConversationsViewModel, ConversationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_duel_DuelLobbyViewModel, DuelLobbyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_duel_DuelLogViewModel, DuelLogViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_duel_DuelViewModel, DuelViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_friends_FriendsViewModel, FriendsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_game_GameViewModel, GameViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_growth_GrowthViewModel, GrowthViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_home_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_leaderboard_LeaderboardViewModel, LeaderboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_levels_LevelsViewModel, LevelsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_lives_LivesViewModel, LivesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_mail_MailViewModel, MailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_modes_ModeIntroViewModel, ModeIntroViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_party_PartyViewModel, PartyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_profile_ProfileViewModel, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_progression_ProgressionViewModel, ProgressionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_shop_ShopViewModel, ShopViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_social_SocialViewModel, SocialViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_support_SupportViewModel, SupportViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_support_TicketViewModel, TicketViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtavex_ui_tutorial_TutorialViewModel, TutorialViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a fresh builder on each call. Nothing is shared between ViewModel components
      // except the root and retained-component references.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Hands the fragment builder all three parent references. A fragment component can thus
      // delegate its ViewModel factory to this activity.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Returns the activity after its two fields are set. Both values are root singletons, so every
     * MainActivity instance receives the same repository and music manager.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      // Resolving UserRepository here may build the whole chain of Api, OkHttpClient,
      // SessionStore, SocketManager and Json, if nothing requested it earlier.
      MainActivity_MembersInjector.injectUsers(instance, singletonCImpl.userRepositoryProvider.get());
      // MusicManager needs the application Context and SessionStore. The SessionStore is likely
      // cached already by the previous line's repository chain.
      MainActivity_MembersInjector.injectMusic(instance, singletonCImpl.musicManagerProvider.get());
      return instance;
    }
  }

  // Needs both a SavedStateHandle and a ViewModelLifecycle before build(). Each ViewModel creation
  // gets its own handle this way.
  private static final class ViewModelCBuilder implements KelimeApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Becomes the handle passed to the ViewModels that take one, such as ChatViewModel and
     * TicketViewModel.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Required by build() even though ViewModelCImpl does not store it.
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle fails at this setter.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public KelimeApp_HiltComponents.ViewModelC build() {
      // Checks the SavedStateHandle first: if both values are missing, the error names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Every build() creates a separate ViewModel component. Handles from different ViewModels
      // never mix.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Requires a View before build(). It carries the root, retained and activity references down
  // into the view component.
  private static final class ViewCBuilder implements KelimeApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    /**
     * Fails when view(...) was not called.
     */
    @Override
    public KelimeApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // The per-ViewModel component. It holds one SavedStateHandle and 26 unmemoized providers that
  // build ViewModels from root singletons plus that handle.
  private static final class ViewModelCImpl extends KelimeApp_HiltComponents.ViewModelC {
    /**
     * Read at get() time by the seven ViewModel cases that take a handle: ChatViewModel,
     * DuelLobbyViewModel, DuelLogViewModel, DuelViewModel, GameViewModel, ProfileViewModel and
     * TicketViewModel.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to each SwitchingProvider so the handle-taking cases can read savedStateHandle from
     * this component.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Unlike the root fields, these providers have no DoubleCheck wrapper. Each get() constructs a
     * new ViewModel.
     */
    private Provider<AppViewModel> appViewModelProvider;

    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<CommunityViewModel> communityViewModelProvider;

    private Provider<ConversationsViewModel> conversationsViewModelProvider;

    private Provider<DuelLobbyViewModel> duelLobbyViewModelProvider;

    private Provider<DuelLogViewModel> duelLogViewModelProvider;

    private Provider<DuelViewModel> duelViewModelProvider;

    private Provider<FriendsViewModel> friendsViewModelProvider;

    private Provider<GameViewModel> gameViewModelProvider;

    private Provider<GrowthViewModel> growthViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LeaderboardViewModel> leaderboardViewModelProvider;

    private Provider<LevelsViewModel> levelsViewModelProvider;

    private Provider<LivesViewModel> livesViewModelProvider;

    private Provider<MailViewModel> mailViewModelProvider;

    private Provider<ModeIntroViewModel> modeIntroViewModelProvider;

    private Provider<PartyViewModel> partyViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<ProgressionViewModel> progressionViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<ShopViewModel> shopViewModelProvider;

    private Provider<SocialViewModel> socialViewModelProvider;

    private Provider<SupportViewModel> supportViewModelProvider;

    private Provider<TicketViewModel> ticketViewModelProvider;

    private Provider<TutorialViewModel> tutorialViewModelProvider;

    /**
     * Stores the handle before initialize. The handle must be set by the time any provider's get()
     * reads viewModelCImpl.savedStateHandle.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Only assigns 26 SwitchingProviders with ids 0 to 25. The viewModelLifecycle argument is
     * accepted here but not read.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The ids follow the same order as the cases in the switch below. Changing an id here
      // without changing the matching case would make this field build the wrong ViewModel type,
      // which then fails at the unchecked (T) cast site.
      this.appViewModelProvider = new SwitchingProvider<AppViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<AuthViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.chatViewModelProvider = new SwitchingProvider<ChatViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.communityViewModelProvider = new SwitchingProvider<CommunityViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.conversationsViewModelProvider = new SwitchingProvider<ConversationsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.duelLobbyViewModelProvider = new SwitchingProvider<DuelLobbyViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.duelLogViewModelProvider = new SwitchingProvider<DuelLogViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.duelViewModelProvider = new SwitchingProvider<DuelViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.friendsViewModelProvider = new SwitchingProvider<FriendsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.gameViewModelProvider = new SwitchingProvider<GameViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.growthViewModelProvider = new SwitchingProvider<GrowthViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.leaderboardViewModelProvider = new SwitchingProvider<LeaderboardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.levelsViewModelProvider = new SwitchingProvider<LevelsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.livesViewModelProvider = new SwitchingProvider<LivesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.mailViewModelProvider = new SwitchingProvider<MailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.modeIntroViewModelProvider = new SwitchingProvider<ModeIntroViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.partyViewModelProvider = new SwitchingProvider<PartyViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.profileViewModelProvider = new SwitchingProvider<ProfileViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.progressionViewModelProvider = new SwitchingProvider<ProgressionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.settingsViewModelProvider = new SwitchingProvider<SettingsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.shopViewModelProvider = new SwitchingProvider<ShopViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.socialViewModelProvider = new SwitchingProvider<SocialViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.supportViewModelProvider = new SwitchingProvider<SupportViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.ticketViewModelProvider = new SwitchingProvider<TicketViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.tutorialViewModelProvider = new SwitchingProvider<TutorialViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
    }

    /**
     * Supplies a provider per ViewModel, keyed by the same class-name strings as getViewModelKeys.
     * The two maps must list the same 26 classes.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Each raw (Provider) cast widens a Provider of a concrete ViewModel to the map's
      // Provider<ViewModel> value type, which invariant generics would otherwise reject.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(26).put(LazyClassKeyProvider.com_valtavex_ui_navigation_AppViewModel, ((Provider) appViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_auth_AuthViewModel, ((Provider) authViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_messages_ChatViewModel, ((Provider) chatViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_community_CommunityViewModel, ((Provider) communityViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_messages_ConversationsViewModel, ((Provider) conversationsViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_duel_DuelLobbyViewModel, ((Provider) duelLobbyViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_duel_DuelLogViewModel, ((Provider) duelLogViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_duel_DuelViewModel, ((Provider) duelViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_friends_FriendsViewModel, ((Provider) friendsViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_game_GameViewModel, ((Provider) gameViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_growth_GrowthViewModel, ((Provider) growthViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_home_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_leaderboard_LeaderboardViewModel, ((Provider) leaderboardViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_levels_LevelsViewModel, ((Provider) levelsViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_lives_LivesViewModel, ((Provider) livesViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_mail_MailViewModel, ((Provider) mailViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_modes_ModeIntroViewModel, ((Provider) modeIntroViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_party_PartyViewModel, ((Provider) partyViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_profile_ProfileViewModel, ((Provider) profileViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_progression_ProgressionViewModel, ((Provider) progressionViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_shop_ShopViewModel, ((Provider) shopViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_social_SocialViewModel, ((Provider) socialViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_support_SupportViewModel, ((Provider) supportViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_support_TicketViewModel, ((Provider) ticketViewModelProvider)).put(LazyClassKeyProvider.com_valtavex_ui_tutorial_TutorialViewModel, ((Provider) tutorialViewModelProvider)).build());
    }

    /**
     * Returns an empty map, so this component offers no assisted-factory ViewModels. Every
     * ViewModel here is built from injected dependencies and, at most, the SavedStateHandle.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Builds one ViewModel per get(), chosen by id. It reads root singletons through
     * singletonCImpl and the per-ViewModel handle through viewModelCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Has no caching: two get() calls on the same id return two distinct ViewModels, each
        // sharing the same root singletons.
        switch (id) {
          case 0: // com.valtavex.ui.navigation.AppViewModel 
          // AppViewModel has the widest dependency set, with eight root singletons. Its first
          // creation may build nearly the whole root graph, leaving out AdManager and
          // BillingManager.
          return (T) new AppViewModel(singletonCImpl.sessionStoreProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.musicManagerProvider.get(), singletonCImpl.socketManagerProvider.get(), singletonCImpl.updateManagerProvider.get(), singletonCImpl.apiProvider.get(), singletonCImpl.themeManagerProvider.get());

          case 1: // com.valtavex.ui.auth.AuthViewModel 
          return (T) new AuthViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 2: // com.valtavex.ui.messages.ChatViewModel 
          // The SavedStateHandle is the one owned by this ViewModel component, so ChatViewModel
          // reads only its own saved arguments.
          return (T) new ChatViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.socketManagerProvider.get(), singletonCImpl.userRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 3: // com.valtavex.ui.community.CommunityViewModel 
          return (T) new CommunityViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.socketManagerProvider.get());

          case 4: // com.valtavex.ui.messages.ConversationsViewModel 
          return (T) new ConversationsViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.socketManagerProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 5: // com.valtavex.ui.duel.DuelLobbyViewModel 
          return (T) new DuelLobbyViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.socketManagerProvider.get(), singletonCImpl.soundManagerProvider.get(), viewModelCImpl.savedStateHandle);

          case 6: // com.valtavex.ui.duel.DuelLogViewModel 
          return (T) new DuelLogViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 7: // com.valtavex.ui.duel.DuelViewModel 
          return (T) new DuelViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.socketManagerProvider.get(), singletonCImpl.soundManagerProvider.get(), viewModelCImpl.savedStateHandle);

          case 8: // com.valtavex.ui.friends.FriendsViewModel 
          return (T) new FriendsViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.socketManagerProvider.get());

          case 9: // com.valtavex.ui.game.GameViewModel 
          // GameViewModel is one of the ViewModels that trigger AdManager. Creating it may build
          // AdManager and, through it, UserRepository.
          return (T) new GameViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.adManagerProvider.get(), viewModelCImpl.savedStateHandle);

          case 10: // com.valtavex.ui.growth.GrowthViewModel 
          return (T) new GrowthViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.billingManagerProvider.get());

          case 11: // com.valtavex.ui.home.HomeViewModel 
          return (T) new HomeViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.apiProvider.get(), singletonCImpl.socketManagerProvider.get());

          case 12: // com.valtavex.ui.leaderboard.LeaderboardViewModel 
          return (T) new LeaderboardViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 13: // com.valtavex.ui.levels.LevelsViewModel 
          return (T) new LevelsViewModel(singletonCImpl.apiProvider.get());

          case 14: // com.valtavex.ui.lives.LivesViewModel 
          return (T) new LivesViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.apiProvider.get(), singletonCImpl.adManagerProvider.get(), singletonCImpl.soundManagerProvider.get());

          case 15: // com.valtavex.ui.mail.MailViewModel 
          return (T) new MailViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get());

          case 16: // com.valtavex.ui.modes.ModeIntroViewModel 
          return (T) new ModeIntroViewModel(singletonCImpl.apiProvider.get());

          case 17: // com.valtavex.ui.party.PartyViewModel 
          return (T) new PartyViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.socketManagerProvider.get());

          case 18: // com.valtavex.ui.profile.ProfileViewModel 
          return (T) new ProfileViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 19: // com.valtavex.ui.progression.ProgressionViewModel 
          return (T) new ProgressionViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.themeManagerProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.socketManagerProvider.get());

          case 20: // com.valtavex.ui.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.musicManagerProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.updateManagerProvider.get());

          case 21: // com.valtavex.ui.shop.ShopViewModel 
          return (T) new ShopViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.adManagerProvider.get(), singletonCImpl.billingManagerProvider.get());

          case 22: // com.valtavex.ui.social.SocialViewModel 
          return (T) new SocialViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.soundManagerProvider.get(), singletonCImpl.billingManagerProvider.get(), singletonCImpl.socketManagerProvider.get());

          case 23: // com.valtavex.ui.support.SupportViewModel 
          return (T) new SupportViewModel(singletonCImpl.apiProvider.get());

          case 24: // com.valtavex.ui.support.TicketViewModel 
          // TicketViewModel gets the shared OkHttpClient directly, in addition to the Api built on
          // top of that same client.
          return (T) new TicketViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.okHttpProvider.get(), viewModelCImpl.savedStateHandle);

          case 25: // com.valtavex.ui.tutorial.TutorialViewModel 
          return (T) new TutorialViewModel(singletonCImpl.apiProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.soundManagerProvider.get());

          // Reached only for an id outside 0 to 25. Adding a ViewModel requires a new field, an id
          // in initialize, a case here, and entries in both class-keyed maps.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // A view component with no bindings of its own. It only keeps references to its parents.
  private static final class ViewCImpl extends KelimeApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Requires a Fragment before build(). It passes the root, retained and activity references to
  // the fragment component.
  private static final class FragmentCBuilder implements KelimeApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragmentParam) {
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    /**
     * Fails when fragment(...) was not called.
     */
    @Override
    public KelimeApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Requires a View before build(). The resulting component is tied to a fragment as well as its
  // activity.
  private static final class ViewWithFragmentCBuilder implements KelimeApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    /**
     * Fails when view(...) was not called.
     */
    @Override
    public KelimeApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // The per-fragment component. It does not own a ViewModel setup; it reuses the one from its
  // activity.
  private static final class FragmentCImpl extends KelimeApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component. Fragments therefore see the same 26 ViewModel keys,
      // and each call gets a fresh ViewModelCBuilder, as the activity does.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call creates a new builder that carries this fragment component as the parent of the
      // view.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // A fragment-scoped view component with no bindings of its own. It only keeps its chain of
  // parent references.
  private static final class ViewWithFragmentCImpl extends KelimeApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Requires a Service before build(). Service components hang directly off the root, not off any
  // activity component.
  private static final class ServiceCBuilder implements KelimeApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service serviceParam) {
      this.service = Preconditions.checkNotNull(serviceParam);
      return this;
    }

    /**
     * Fails when service(...) was not called.
     */
    @Override
    public KelimeApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // The per-service component. Its only job is field injection of PushService from root
  // singletons.
  private static final class ServiceCImpl extends KelimeApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Delegates to injectPushService2, which sets the Api and SessionStore fields.
     */
    @Override
    public void injectPushService(PushService pushService) {
      injectPushService2(pushService);
    }

    /**
     * Returns the service after both fields are set.
     */
    private PushService injectPushService2(PushService instance) {
      // Api resolution on a cold graph also builds OkHttpClient, SessionStore and Json. The next
      // line's SessionStore is therefore already cached.
      PushService_MembersInjector.injectApi(instance, singletonCImpl.apiProvider.get());
      PushService_MembersInjector.injectSession(instance, singletonCImpl.sessionStoreProvider.get());
      return instance;
    }
  }

  // Holds the class-name strings used as keys in both ViewModel maps.
  private static final class LazyClassKeyProvider {
    /**
     * Each string must equal its class's fully qualified name exactly, because LazyClassKeyMap
     * matches a Class lookup by that name. A mismatch makes the lookup miss for that ViewModel.
     */
    static String com_valtavex_ui_community_CommunityViewModel = "com.valtavex.ui.community.CommunityViewModel";

    static String com_valtavex_ui_mail_MailViewModel = "com.valtavex.ui.mail.MailViewModel";

    static String com_valtavex_ui_tutorial_TutorialViewModel = "com.valtavex.ui.tutorial.TutorialViewModel";

    static String com_valtavex_ui_levels_LevelsViewModel = "com.valtavex.ui.levels.LevelsViewModel";

    static String com_valtavex_ui_friends_FriendsViewModel = "com.valtavex.ui.friends.FriendsViewModel";

    static String com_valtavex_ui_game_GameViewModel = "com.valtavex.ui.game.GameViewModel";

    static String com_valtavex_ui_lives_LivesViewModel = "com.valtavex.ui.lives.LivesViewModel";

    static String com_valtavex_ui_modes_ModeIntroViewModel = "com.valtavex.ui.modes.ModeIntroViewModel";

    static String com_valtavex_ui_support_SupportViewModel = "com.valtavex.ui.support.SupportViewModel";

    static String com_valtavex_ui_leaderboard_LeaderboardViewModel = "com.valtavex.ui.leaderboard.LeaderboardViewModel";

    static String com_valtavex_ui_navigation_AppViewModel = "com.valtavex.ui.navigation.AppViewModel";

    static String com_valtavex_ui_messages_ChatViewModel = "com.valtavex.ui.messages.ChatViewModel";

    static String com_valtavex_ui_duel_DuelLobbyViewModel = "com.valtavex.ui.duel.DuelLobbyViewModel";

    static String com_valtavex_ui_duel_DuelLogViewModel = "com.valtavex.ui.duel.DuelLogViewModel";

    static String com_valtavex_ui_home_HomeViewModel = "com.valtavex.ui.home.HomeViewModel";

    static String com_valtavex_ui_progression_ProgressionViewModel = "com.valtavex.ui.progression.ProgressionViewModel";

    static String com_valtavex_ui_profile_ProfileViewModel = "com.valtavex.ui.profile.ProfileViewModel";

    static String com_valtavex_ui_settings_SettingsViewModel = "com.valtavex.ui.settings.SettingsViewModel";

    static String com_valtavex_ui_duel_DuelViewModel = "com.valtavex.ui.duel.DuelViewModel";

    static String com_valtavex_ui_support_TicketViewModel = "com.valtavex.ui.support.TicketViewModel";

    static String com_valtavex_ui_growth_GrowthViewModel = "com.valtavex.ui.growth.GrowthViewModel";

    static String com_valtavex_ui_party_PartyViewModel = "com.valtavex.ui.party.PartyViewModel";

    static String com_valtavex_ui_shop_ShopViewModel = "com.valtavex.ui.shop.ShopViewModel";

    static String com_valtavex_ui_auth_AuthViewModel = "com.valtavex.ui.auth.AuthViewModel";

    static String com_valtavex_ui_social_SocialViewModel = "com.valtavex.ui.social.SocialViewModel";

    static String com_valtavex_ui_messages_ConversationsViewModel = "com.valtavex.ui.messages.ConversationsViewModel";

    AppViewModel com_valtavex_ui_navigation_AppViewModel2;

    AuthViewModel com_valtavex_ui_auth_AuthViewModel2;

    ChatViewModel com_valtavex_ui_messages_ChatViewModel2;

    CommunityViewModel com_valtavex_ui_community_CommunityViewModel2;

    ConversationsViewModel com_valtavex_ui_messages_ConversationsViewModel2;

    DuelLobbyViewModel com_valtavex_ui_duel_DuelLobbyViewModel2;

    DuelLogViewModel com_valtavex_ui_duel_DuelLogViewModel2;

    DuelViewModel com_valtavex_ui_duel_DuelViewModel2;

    FriendsViewModel com_valtavex_ui_friends_FriendsViewModel2;

    GameViewModel com_valtavex_ui_game_GameViewModel2;

    GrowthViewModel com_valtavex_ui_growth_GrowthViewModel2;

    HomeViewModel com_valtavex_ui_home_HomeViewModel2;

    LeaderboardViewModel com_valtavex_ui_leaderboard_LeaderboardViewModel2;

    LevelsViewModel com_valtavex_ui_levels_LevelsViewModel2;

    LivesViewModel com_valtavex_ui_lives_LivesViewModel2;

    MailViewModel com_valtavex_ui_mail_MailViewModel2;

    ModeIntroViewModel com_valtavex_ui_modes_ModeIntroViewModel2;

    PartyViewModel com_valtavex_ui_party_PartyViewModel2;

    ProfileViewModel com_valtavex_ui_profile_ProfileViewModel2;

    ProgressionViewModel com_valtavex_ui_progression_ProgressionViewModel2;

    SettingsViewModel com_valtavex_ui_settings_SettingsViewModel2;

    ShopViewModel com_valtavex_ui_shop_ShopViewModel2;

    SocialViewModel com_valtavex_ui_social_SocialViewModel2;

    SupportViewModel com_valtavex_ui_support_SupportViewModel2;

    TicketViewModel com_valtavex_ui_support_TicketViewModel2;

    TutorialViewModel com_valtavex_ui_tutorial_TutorialViewModel2;
  }
}
