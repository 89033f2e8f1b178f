/*
 * Fills MainActivity's users and music fields. create stores a provider for each dependency.
 * injectMembers pulls one UserRepository and one MusicManager and assigns them through the static
 * injectUsers and injectMusic methods.
 */
package com.valtavex;

import com.valtavex.core.audio.MusicManager;
import com.valtavex.core.data.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserRepository> usersProvider;

  private final Provider<MusicManager> musicProvider;

  public MainActivity_MembersInjector(Provider<UserRepository> usersProvider,
      Provider<MusicManager> musicProvider) {
    this.usersProvider = usersProvider;
    this.musicProvider = musicProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<UserRepository> usersProvider,
      Provider<MusicManager> musicProvider) {
    return new MainActivity_MembersInjector(usersProvider, musicProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The order is users first, then music. Each provider is asked once per injection, and a
    // failing get() leaves the fields after it unassigned.
    injectUsers(instance, usersProvider.get());
    injectMusic(instance, musicProvider.get());
  }

  // A static setter that writes the field directly, so a caller holding a UserRepository can
  // assign it without going through a provider.
  public static void injectUsers(MainActivity instance, UserRepository users) {
    instance.users = users;
  }

  public static void injectMusic(MainActivity instance, MusicManager music) {
    instance.music = music;
  }
}
