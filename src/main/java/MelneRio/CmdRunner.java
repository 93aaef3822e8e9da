/*
 * Runs one command line through sh -c, or through cmd.exe /c when os.name starts with WINDOWS, and
 * polls its stderr and stdout until the process exits. runProcessAndReturnOutput gathers every
 * line into one string, while runProcess echoes each line to standard output and reports whether
 * the exit code was zero. Both use the same loop: drain the lines that are ready, sleep, then
 * probe with exitValue, which throws IllegalThreadStateException while the process still runs.
 * After exit they drain once more, so late output is not lost.
 */
package MelneRio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CmdRunner {

 public static String runProcessAndReturnOutput(String cmd) {
        String ret = "";

        String[] command = new String[3];
        command[0] = "sh";
        command[1] = "-c";
        command[2] = cmd;

        // The name is uppercased and must start with WINDOWS, so "Windows 10" becomes "WINDOWS 10"
        // and matches, while "Linux" keeps sh.
        String osName = System.getProperty("os.name").toUpperCase();
        String[] commandNT = new String[3];
        commandNT[0] = "cmd.exe";
        commandNT[1] = "/c";
        commandNT[2] = cmd;
        if(osName.indexOf("WINDOWS")==0) //Is NT
            command = commandNT;
        
        try {
            Process proc = Runtime.getRuntime().exec(command);
            BufferedReader stderr =
                new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            BufferedReader stdout =
                new BufferedReader(new InputStreamReader(proc.getInputStream()));

            boolean notDone = true;
            String s;
            while(notDone) {
                // ready() never blocks, so a quiet stream cannot stall the loop while the other
                // stream fills up.
                while(stderr.ready()) {
                    s = stderr.readLine();
                    // Lines are joined with no separator, so "a" and "b" become "ab";
                    // VideoInfoObtainer therefore ends a value at the next "ID_" marker.
                    if(s!=null) ret += s;}
                while(stdout.ready()) {
                    s = stdout.readLine();
                    if(s!=null) ret += s;}

                try {
                    // A 50 ms pause keeps the poll from spinning the CPU between checks.
                    Thread.sleep(50);
                }
                catch(InterruptedException ex) {}

                try {
                    // exited: what it wrote before that is still read
                    proc.exitValue();
                    while(stderr.ready()) {
                        s = stderr.readLine();
                        if(s!=null) ret += s;}
                    while(stdout.ready()) {
                        s = stdout.readLine();
                        if(s!=null) ret += s;}

                    notDone = false; // next loop won't happen
                }
                catch(IllegalThreadStateException ex) {
                    // The process is still running, so the loop polls again.
                    notDone = true;
                } // end try

                if(notDone == false) break;
            } // end while(notDone)

            // The process has already exited here; destroy only releases what is left of it.
            proc.destroy();
        } // end try
        catch(IOException ex) {
        } // end catch
        // If exec or a read throws IOException, whatever text was gathered so far is returned,
        // possibly "".
        return ret;
    } // end runProcessAndReturnOutput()

/*==============================================*/

    boolean runProcess(String cmd) {
        // Stays true unless the launch or a read fails, or the exit code is nonzero.
        boolean ret = true;

        String[] command = new String[3];
        command[0] = "sh";
        command[1] = "-c";
        command[2] = cmd;

        String osName = System.getProperty("os.name").toUpperCase();
        String[] commandNT = new String[3];
        commandNT[0] = "cmd.exe";
        commandNT[1] = "/c";
        commandNT[2] = cmd;
        if(osName.indexOf("WINDOWS")==0) //Is NT
            command = commandNT;

        try { 
            Process proc = Runtime.getRuntime().exec(command);
            BufferedReader stderr =
                new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            BufferedReader stdout =
                new BufferedReader(new InputStreamReader(proc.getInputStream()));

            boolean notDone = true;
            String s;
            while(notDone) {
                while(stderr.ready()) {
                    s = stderr.readLine();
                    if(s!=null) System.out.println(s);
                } // end while(stderr.ready())

                while(stdout.ready()) {
                    s = stdout.readLine();
                    if(s!=null) System.out.println(s);
                } // end while(stdout.ready())

                // This loop polls every 250 ms, more slowly than the capturing variant.
                try {Thread.sleep(250);}
                catch(InterruptedException ex) {}

                try {
                    // exited: what it wrote before that is still printed
                    proc.exitValue();
                    while(stderr.ready()) {
                        s = stderr.readLine();
                        if(s!=null) System.out.println(s);}
                    while(stdout.ready()) {
                        s = stdout.readLine();
                        if(s!=null) System.out.println(s);}
                    notDone = false; // next loop won't happen
                }
                catch(IllegalThreadStateException ex) {
                    notDone = true;
                } // end try

                if(notDone == false) break;
            } // end while(notDone)

            // exitValue cannot throw here, because the loop only ends after it has returned once;
            // only exit code 0 counts as success.
            ret = proc.exitValue()==0;
            proc.destroy();
        } // end try
        catch(IOException ex) {
            // A failed launch or read reports failure.
            ret = false;
        } // end catch
        return ret;
    } // end runProcess(String)

}
