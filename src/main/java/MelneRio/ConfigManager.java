/*
 * Lazily created shared holder of string settings, read at construction from config.properties in
 * the working directory (user.dir). If loading fails for any reason, six defaults pointing at that
 * directory are stored and written out. Every public setter updates the in-memory Properties and
 * then rewrites the whole file. Getters return null for a key that is absent from the loaded file.
 */
package MelneRio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

public class ConfigManager {
    private static ConfigManager configManager = null;

    /**
     * Starts with the platform separator so it can be appended directly, e.g. "/home/u" +
     * "/config.properties".
     */
    public static final String configDicFileName = System.getProperty("file.separator") + "config.properties";
    private Properties configDic;
    private String curDir;

    private ConfigManager (){
        // The static field is set before getConfigManager assigns it, so it already refers to this
        // object while loadConfigDic runs.
        this.configManager = this;
        this.curDir = System.getProperty("user.dir");
        this.configDic = new Properties();
        loadConfigDic();
    }

    public static ConfigManager getConfigManager() {
      if(configManager == null) {
        configManager = new ConfigManager();
      }
      return configManager;
    }

    private void loadConfigDic(){
        // Any IOException, including a missing file, leads to the defaults branch.
        try(FileInputStream in = new FileInputStream(curDir+this.configDicFileName)){
            this.configDic.load(in);
        }catch (IOException e) {
            System.out.println("Config file not found creating it.");
            try {
                // Clearing drops any entries a partial load may have read before failing.
                this.configDic.clear();
                //Set defaults
                this.configDic.put("Output Dir", curDir);
                this.configDic.put("Input Dir", curDir);
                this.configDic.put("Mencoder Dir" , curDir);
                this.configDic.put("Mencoder Bin" , "mencoder");
                this.configDic.put("Mplayer Dir" , curDir);
                this.configDic.put("Mplayer Bin" , "mplayer");
                 //save defaults
                try (FileOutputStream out = new FileOutputStream(curDir+configDicFileName)) {
                    // store writes every entry under an empty comment header, replacing the old
                    // file contents.
                    this.configDic.store(out,"");
                }
            } catch (IOException ex) {
                // If writing fails, the defaults still live in memory for this run.
                System.out.println("Error creating config file.");
            }
        }
    }

    public Set getConfigNames(){
        // Returns the raw key view of the Properties, which reflects later changes to it.
        return this.configDic.keySet();
    }

    private String getConfigDefinition(String templateName){
        return this.configDic.getProperty(templateName);
    }

    private void deleteConfig(String name){
        try {
            // The key is dropped from memory even if rewriting the file then fails; that failure
            // is ignored.
            this.configDic.remove(name);
            try (FileOutputStream out = new FileOutputStream(curDir+configDicFileName)) {
                this.configDic.store(out,"");
            }
        } catch (IOException ex) {}//Silently fail
    }

    private void saveConfig(String name, String content){
       try {
            this.configDic.remove(name);
            // put alone would replace an existing value for the same name.
            this.configDic.put(name,content);
            String fileName = curDir+configDicFileName;
            try (FileOutputStream out = new FileOutputStream(fileName)) {
                this.configDic.store(out,"");
            }
        } catch (IOException ex) {
            System.out.println("Error creating config file.");
        }
    }

    /**
     * Rewrites the file with the current map; every public setter depends on it.
     */
    private void saveConfig(){
        try {
            String fileName = curDir+configDicFileName;
            try (FileOutputStream out = new FileOutputStream(fileName)) {
                this.configDic.store(out,"");
            }
        } catch (IOException ex) {
            System.out.println("Error creating config file.");
        }
    }

    private Boolean contentExists(String content){
        // Searches the values, not the keys.
        return this.configDic.containsValue(content);
    }

    private Boolean nameExists(String name){
        return this.configDic.containsKey(name);
    }

    ////////////////////////////////////////////////////////////////////////////////

    public String getOutputDir(){
        return(this.configDic.getProperty("Output Dir"));
    }

    public void setOutputDir(String content){
        // The value is kept in memory even if the following save fails; only a message is printed.
        this.configDic.put("Output Dir", content);
        saveConfig();
    }

    public String getInputDir(){
        return(this.configDic.getProperty("Input Dir"));
    }

    public void setInputDir(String content){
        this.configDic.put("Input Dir", content);
        saveConfig();
    }

    public String getMencoderDir(){
        return(this.configDic.getProperty("Mencoder Dir"));
    }

    public void setMencoderDir(String content){
        this.configDic.put("Mencoder Dir", content);
        saveConfig();
    }

    public String getMencoderBin(){
        return(this.configDic.getProperty("Mencoder Bin"));
    }

    public void setMencoderBin(String content){
        this.configDic.put("Mencoder Bin", content);
        saveConfig();
    }

    public String getMplayerDir(){
        return(this.configDic.getProperty("Mplayer Dir"));
    }

    public void setMplayerDir(String content){
        this.configDic.put("Mplayer Dir", content);
        saveConfig();
    }

    public String getMplayerBin(){
        return(this.configDic.getProperty("Mplayer Bin"));
    }

    public void setMplayerBin(String content){
        this.configDic.put("Mplayer Bin", content);
        saveConfig();
    }

}
