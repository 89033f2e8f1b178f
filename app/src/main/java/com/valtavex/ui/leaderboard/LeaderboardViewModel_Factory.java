/*
 * Builds LeaderboardViewModel instances for Dagger from two stored providers, one per constructor
 * argument. Each get() call asks both providers for a value and hands them to newInstance, Api
 * first and then UserRepository.
 */
package com.valtavex.ui.leaderboard;

import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaderboardViewModel_Factory implements Factory<LeaderboardViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  public LeaderboardViewModel_Factory(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    // Providers are resolved on every call, so each get() builds a new view model from whatever
    // instances those providers return at that time.
    return newInstance(apiProvider.get(), usersProvider.get());
  }

  public static LeaderboardViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider) {
    return new LeaderboardViewModel_Factory(apiProvider, usersProvider);
  }

  public static LeaderboardViewModel newInstance(Api api, UserRepository users) {
    return new LeaderboardViewModel(api, users);
  }
}
