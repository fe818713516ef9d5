package me.oliver276.setamounts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Host;

/** The stand-in server started on a copy of the built plug-in jar in a plugins folder, keeping what it prints. */
class ServerRun
{
  final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  final Host host;

  ServerRun(File plugins) throws Exception
  {
    File jar = new File(plugins, "SetAmounts.jar");
    if (!jar.exists()) {
      Files.copy(Path.of(System.getProperty("plugin.jar")), jar.toPath());
    }
    host = new Host(jar, new PrintStream(printed, true, StandardCharsets.UTF_8));
  }

  /** Types the lines and returns what they printed. */
  String type(String... lines)
  {
    printed.reset();
    for (String line : lines) {
      host.type(line);
    }
    return printed.toString(StandardCharsets.UTF_8);
  }

  String output()
  {
    return printed.toString(StandardCharsets.UTF_8);
  }
}
