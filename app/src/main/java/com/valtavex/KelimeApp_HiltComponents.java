/*
 * Defines the Dagger component tree for the app, with SingletonC as the only root @Component and
 * every other class a @Subcomponent reached from it. Each builder module names one subcomponent
 * and uses @Binds to expose that subcomponent's Builder under Hilt's builder interface. The parent
 * installs the module, and the parent component implements the matching builder entry point, which
 * is how children get created. The chains run SingletonC to ActivityRetainedC to ActivityC to
 * FragmentC to ViewWithFragmentC, then ActivityC to ViewC, ActivityRetainedC to ViewModelC and
 * SingletonC to ServiceC. View model key modules sit in ActivityRetainedC, and their binds modules
 * sit in ViewModelC.
 */
package com.valtavex;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.valtavex.core.di.AppModule;
import com.valtavex.core.notify.NudgeWorker_HiltModule;
import com.valtavex.core.notify.PushService_GeneratedInjector;
import com.valtavex.ui.auth.AuthViewModel_HiltModules;
import com.valtavex.ui.community.CommunityViewModel_HiltModules;
import com.valtavex.ui.duel.DuelLobbyViewModel_HiltModules;
import com.valtavex.ui.duel.DuelLogViewModel_HiltModules;
import com.valtavex.ui.duel.DuelViewModel_HiltModules;
import com.valtavex.ui.friends.FriendsViewModel_HiltModules;
import com.valtavex.ui.game.GameViewModel_HiltModules;
import com.valtavex.ui.growth.GrowthViewModel_HiltModules;
import com.valtavex.ui.home.HomeViewModel_HiltModules;
import com.valtavex.ui.leaderboard.LeaderboardViewModel_HiltModules;
import com.valtavex.ui.levels.LevelsViewModel_HiltModules;
import com.valtavex.ui.lives.LivesViewModel_HiltModules;
import com.valtavex.ui.mail.MailViewModel_HiltModules;
import com.valtavex.ui.messages.ChatViewModel_HiltModules;
import com.valtavex.ui.messages.ConversationsViewModel_HiltModules;
import com.valtavex.ui.modes.ModeIntroViewModel_HiltModules;
import com.valtavex.ui.navigation.AppViewModel_HiltModules;
import com.valtavex.ui.party.PartyViewModel_HiltModules;
import com.valtavex.ui.profile.ProfileViewModel_HiltModules;
import com.valtavex.ui.progression.ProgressionViewModel_HiltModules;
import com.valtavex.ui.settings.SettingsViewModel_HiltModules;
import com.valtavex.ui.shop.ShopViewModel_HiltModules;
import com.valtavex.ui.social.SocialViewModel_HiltModules;
import com.valtavex.ui.support.SupportViewModel_HiltModules;
import com.valtavex.ui.support.TicketViewModel_HiltModules;
import com.valtavex.ui.tutorial.TutorialViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class KelimeApp_HiltComponents {
  /**
   * The private constructor means the class is never instantiated and serves only as a namespace
   * for the nested modules and components.
   */
  private KelimeApp_HiltComponents() {
  }

  /**
   * SingletonC installs this module, so ServiceC is a child of the root component.
   * ServiceComponentManager reaches the builder through ServiceComponentBuilderEntryPoint, which
   * SingletonC implements.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so each view model component is created beneath the
   * activity-retained component and can see its bindings, including the saved-state handle module.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * SingletonC installs this module and implements the ActivityRetainedComponentBuilder entry
   * point, so the root component creates one activity-retained component per request.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module and implements ActivityComponentBuilderEntryPoint. An
   * activity component is therefore built from the retained component and inherits its view model
   * keys and bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * ActivityC installs this module, so fragment components are children of the activity component,
   * and ActivityC exposes the builder via FragmentComponentBuilderEntryPoint.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module as well, so plain views get a component directly under the
   * activity, separate from views created inside fragments.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * FragmentC installs this module, so views created inside a fragment get a component beneath the
   * fragment component rather than beneath the activity.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NudgeWorker_HiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements KelimeApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Activity-retained component. It holds the KeyModule of every view model, while ViewModelC
   * holds the matching BindsModule. The two lists name the same view models, so a view model added
   * to one should be added to the other. The lifecycle module and entry points let the
   * retained-component manager reach the lifecycle and the activity builder.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CommunityViewModel_HiltModules.KeyModule.class,
          ConversationsViewModel_HiltModules.KeyModule.class,
          DuelLobbyViewModel_HiltModules.KeyModule.class,
          DuelLogViewModel_HiltModules.KeyModule.class,
          DuelViewModel_HiltModules.KeyModule.class,
          FriendsViewModel_HiltModules.KeyModule.class,
          GameViewModel_HiltModules.KeyModule.class,
          GrowthViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LeaderboardViewModel_HiltModules.KeyModule.class,
          LevelsViewModel_HiltModules.KeyModule.class,
          LivesViewModel_HiltModules.KeyModule.class,
          MailViewModel_HiltModules.KeyModule.class,
          ModeIntroViewModel_HiltModules.KeyModule.class,
          PartyViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ProgressionViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          ShopViewModel_HiltModules.KeyModule.class,
          SocialViewModel_HiltModules.KeyModule.class,
          SupportViewModel_HiltModules.KeyModule.class,
          TicketViewModel_HiltModules.KeyModule.class,
          TutorialViewModel_HiltModules.KeyModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Hilt asks for this Builder through ActivityRetainedComponentBuilder, which the @Binds in
    // ActivityRetainedCBuilderModule maps to it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity component. By implementing MainActivity_GeneratedInjector, it injects MainActivity
   * with bindings from this scope and its ancestors. Through the default view model factory entry
   * points, it supplies the factory used by activity-scoped view model lookups, and its two
   * builder modules make it the parent of FragmentC and ViewC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // This Builder is exposed as ActivityComponentBuilder by ActivityCBuilderModule, and
    // ActivityRetainedC hands it out through ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * View model component. It combines one BindsModule per view model with the HiltViewModelFactory
   * module. Through ViewModelFactoriesEntryPoint, the factory can ask this component for the view
   * model providers. Each view model is built here, so it can depend on anything bound in
   * ActivityRetainedC or SingletonC.
   */
  @Subcomponent(
      modules = {
          AppViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CommunityViewModel_HiltModules.BindsModule.class,
          ConversationsViewModel_HiltModules.BindsModule.class,
          DuelLobbyViewModel_HiltModules.BindsModule.class,
          DuelLogViewModel_HiltModules.BindsModule.class,
          DuelViewModel_HiltModules.BindsModule.class,
          FriendsViewModel_HiltModules.BindsModule.class,
          GameViewModel_HiltModules.BindsModule.class,
          GrowthViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LeaderboardViewModel_HiltModules.BindsModule.class,
          LevelsViewModel_HiltModules.BindsModule.class,
          LivesViewModel_HiltModules.BindsModule.class,
          MailViewModel_HiltModules.BindsModule.class,
          ModeIntroViewModel_HiltModules.BindsModule.class,
          PartyViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ProgressionViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          ShopViewModel_HiltModules.BindsModule.class,
          SocialViewModel_HiltModules.BindsModule.class,
          SupportViewModel_HiltModules.BindsModule.class,
          TicketViewModel_HiltModules.BindsModule.class,
          TutorialViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelCBuilderModule exposes this Builder as ViewModelComponentBuilder, and the factory
    // uses it to open a fresh ViewModelC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Fragment component. FragmentEntryPoint supplies the default view model factory for fragments,
   * and its one module makes it the parent of ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentCBuilderModule maps this Builder to FragmentComponentBuilder, and ActivityC hands it
     * out via FragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for views created under an activity, with no modules of its own, so every
   * binding it offers comes from ActivityC and above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewCBuilderModule exposes this Builder as ViewComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Leaf component for views created inside a fragment. It has no modules and resolves everything
   * from FragmentC, ActivityC and their ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * ViewWithFragmentCBuilderModule exposes this Builder as ViewWithFragmentComponentBuilder, and
     * FragmentC hands it out.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service component directly under SingletonC. Because it implements
   * PushService_GeneratedInjector, the push service is injected with singleton-level bindings
   * only.
   */
  @Subcomponent
  public abstract static class ServiceC implements PushService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceCBuilderModule exposes this Builder as ServiceComponentBuilder for
     * ServiceComponentManager.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
