/*
 * Builds DuelViewModel objects from five providers: Api, UserRepository, SocketManager,
 * SoundManager and SavedStateHandle. create() stores them unresolved. get() resolves all five on
 * every call and hands them to newInstance, which calls the constructor in the same order.
 */
package com.valtavex.ui.duel;

import androidx.lifecycle.SavedStateHandle;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuelViewModel_Factory implements Factory<DuelViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SocketManager> socketProvider;

  private final Provider<SoundManager> soundProvider;

  /**
   * Asked for a handle on each get() like the other providers, so each view model gets whatever
   * handle the provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedProvider;

  public DuelViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SocketManager> socketProvider, Provider<SoundManager> soundProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.socketProvider = socketProvider;
    this.soundProvider = soundProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public DuelViewModel get() {
    // Each call creates a new DuelViewModel; sharing of the five dependencies depends only on
    // their providers' scoping.
    return newInstance(apiProvider.get(), usersProvider.get(), socketProvider.get(), soundProvider.get(), savedProvider.get());
  }

  public static DuelViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SocketManager> socketProvider,
      Provider<SoundManager> soundProvider, Provider<SavedStateHandle> savedProvider) {
    return new DuelViewModel_Factory(apiProvider, usersProvider, socketProvider, soundProvider, savedProvider);
  }

  /**
   * Static so callers holding resolved dependencies can construct the view model without going
   * through a factory instance.
   */
  public static DuelViewModel newInstance(Api api, UserRepository users, SocketManager socket,
      SoundManager sound, SavedStateHandle saved) {
    return new DuelViewModel(api, users, socket, sound, saved);
  }
}
