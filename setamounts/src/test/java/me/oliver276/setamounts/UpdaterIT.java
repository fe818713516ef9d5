/*
 * Runs the update check against a local HTTP service that serves a plug-in jar with a chosen
 * version. A newer version must land in plugins/update under the jar's name, the same version must
 * leave nothing, and a service that no longer answers must only log a warning while commands still
 * work. Each test writes config.yml with AutoUpdate on before the server starts, so the first
 * getConfig reads that file instead of the bundled defaults.
 */
package me.oliver276.setamounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.UpdateService;

class UpdaterIT
{
  @TempDir
  File dir;

  /** The built jar with plugin.yml's version replaced, in dir/offer. */
  File offered(String version) throws Exception
  {
    // dir/offer lies outside plugins, so the offered jar is never the one the server loads.
    File out = new File(dir, "offer/SetAmounts.jar");
    out.getParentFile().mkdirs();
    try (JarFile in = new JarFile(System.getProperty("plugin.jar")); JarOutputStream jar = new JarOutputStream(new FileOutputStream(out)))
    {
      for (JarEntry entry : Collections.list(in.entries()))
      {
        byte[] bytes = in.getInputStream(entry).readAllBytes();
        if (entry.getName().equals("plugin.yml")) {
          // Only the first version line is replaced, since . does not match the line end; every
          // other entry is copied byte for byte.
          bytes = new String(bytes).replaceFirst("version: .*", "version: " + version).getBytes();
        }
        jar.putNextEntry(new JarEntry(entry.getName()));
        jar.write(bytes);
      }
    }
    return out;
  }

  /** Starts the server with AutoUpdate on, asking the service on the port. */
  ServerRun startWithUpdates(int port) throws Exception
  {
    Path config = dir.toPath().resolve("plugins/SetAmounts/config.yml");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "AutoUpdate:\n  Enabled: true\n  Url: http://localhost:" + port + "/\n");
    return new ServerRun(new File(dir, "plugins"));
  }

  @Test
  void aNewerVersionIsDownloadedIntoTheUpdateFolder() throws Exception
  {
    // Offering 1.1 against the built 1.0 makes the check download.
    HttpServer service = UpdateService.start(0, offered("1.1"));
    try
    {
      ServerRun server = startWithUpdates(service.getAddress().getPort());
      File update = new File(dir, "plugins/update/SetAmounts.jar");
      // The check runs while the server starts, after Host has moved any earlier update into
      // place, so the download stays in update/.
      assertEquals("1.1", new PluginDescriptionFile(update).getVersion());
      assertTrue(server.output().contains("[SetAmounts] Downloaded version 1.1 into "), server.output());
    }
    finally
    {
      service.stop(0);
    }
  }

  @Test
  void theSameVersionDownloadsNothingAndAnUnreachableServiceStopsNoCommand() throws Exception
  {
    HttpServer service = UpdateService.start(0, offered("1.0"));
    int port = service.getAddress().getPort();
    ServerRun server = startWithUpdates(port);
    // The check has finished by the time startWithUpdates returns, so the service can be stopped
    // here, leaving nothing listening on the port for the second start.
    service.stop(0);
    assertTrue(server.output().contains("[SetAmounts] SetAmounts 1.0 is up to date.\n"), server.output());
    // The update folder is only created when a newer version is found.
    assertFalse(new File(dir, "plugins/update").exists());

    // The jar is already in plugins, so this restart reuses it and only rewrites config.yml.
    server = startWithUpdates(port);
    assertTrue(server.output().contains("[WARNING] [SetAmounts] The update check failed: java.net.ConnectException"), server.output());
    assertTrue(server.output().contains("[INFO] Setamounts enabled!\n"));
    server.type("join Alice", "op Alice");
    assertEquals("[Alice] " + org.bukkit.ChatColor.DARK_GREEN + "Your food level is 20\n", server.type("Alice /getfood"));
  }
}
