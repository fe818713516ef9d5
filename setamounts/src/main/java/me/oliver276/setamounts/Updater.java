package me.oliver276.setamounts;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the update service at config.yml's AutoUpdate.Url for the newest version of the project
 * named by the slug. Its answer is two lines: the version and the link to download it. When that
 * version is newer than plugin.yml's, the file is downloaded into the server's update folder under
 * the running jar's name, where the server takes it up at its next start. A failure is logged and
 * never stops the plugin from enabling.
 */
public class Updater
{
  public enum UpdateType
  {
    // Check, and download a newer version
    DEFAULT
  }

  public Updater(JavaPlugin plugin, String slug, File file, UpdateType type, String permission, boolean announce)
  {
    String message;
    try
    {
      String running = plugin.getDescription().getVersion();
      String[] answer;
      try (InputStream in = open(plugin.getConfig().getString("AutoUpdate.Url") + slug))
      {
        answer = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines().toArray(String[]::new);
      }
      if (answer.length < 2) {
        throw new IOException("the update service's answer holds no version and link");
      }
      String offered = answer[0].trim();
      if (newer(offered, running))
      {
        File folder = new File(file.getParentFile(), "update");
        folder.mkdirs();
        try (InputStream in = open(answer[1].trim()))
        {
          Files.copy(in, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        message = "[SetAmounts] Downloaded version " + offered + " into " + folder + "; it is used from the next start.";
      }
      else
      {
        message = "[SetAmounts] SetAmounts " + running + " is up to date.";
      }
    }
    catch (IOException | RuntimeException e)
    {
      message = "[SetAmounts] The update check failed: " + e;
      Bukkit.getLogger().warning(message);
    }
    if (announce) {
      Bukkit.broadcast(message, permission);
    }
  }

  private static InputStream open(String url) throws IOException
  {
    URLConnection connection = new URL(url).openConnection();
    connection.setConnectTimeout(5000);
    connection.setReadTimeout(5000);
    return connection.getInputStream();
  }

  // Compares the dotted numbers in turn; a missing part counts as 0, so 1.0 and 1.0.0 are equal.
  private static boolean newer(String offered, String running)
  {
    String[] a = offered.split("\\.");
    String[] b = running.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++)
    {
      int x = i < a.length ? Integer.parseInt(a[i]) : 0;
      int y = i < b.length ? Integer.parseInt(b[i]) : 0;
      if (x != y) {
        return x > y;
      }
    }
    return false;
  }
}
