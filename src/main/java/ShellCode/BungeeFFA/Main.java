/*
 * Runs a free-for-all arena as one plugin class that is both the plugin and its own event
 * listener, and keeps all its settings, the saved spawn and per-player kill statistics in the
 * plugin's config. On enable it writes default settings and kits once, then kicks online players
 * who are not exempt. Commands save the spawn, hand out one of two config-defined kits (Inv.vip or
 * Inv.none), re-send the player's position and show stats. Join and respawn handlers move players
 * to the spawn built by getSpawn and give a kit by permission, while the two death handlers clear
 * drops, send kill messages and update stats. Other handlers gate pickup, drop and block breaking
 * by permission, and suppress fall damage and hunger when enabled.
 */
package ShellCode.BungeeFFA;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Every setting is read from getConfig() at the moment it is needed, not cached in fields. So a
 * changed value in the loaded config takes effect on the next event or command.
 */
public class Main extends JavaPlugin implements Listener
{
    /**
     * Steps run in a fixed order: listener and channel registration, a banner for ops, the
     * one-time default config, and last the reload kick. The kick reads KickOnReload and
     * KickMessage, so on a first start it relies on the defaults having been written just before
     * it.
     */
    @Override
    public void onEnable() 
    	{
    		Bukkit.getServer().getLogger().info("------------------");
    		Bukkit.getServer().getLogger().info("- DevTeam -  FFA -");
    		Bukkit.getServer().getLogger().info("- PLUGIN ENABLED -");
    		Bukkit.getServer().getLogger().info("------------------");
    		
    		// Without this registration none of the @EventHandler methods below would fire; the
    		// plugin instance serves as both plugin and listener.
    		getServer().getPluginManager().registerEvents(this, this);
    		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
    		
    		// Players already online while the plugin enables, as during a server reload, are
    		// iterated here; only the ops among them get the banner.
    		for (Player p : Bukkit.getServer().getOnlinePlayers())
    		{
    			if (p.isOp())
    			{
    				p.sendMessage(ChatColor.GRAY + "-----------------------------------------------------");
    				p.sendMessage(ChatColor.GRAY + "------------------> " + ChatColor.RED + " SHELL FFA " + ChatColor.GRAY + " <-----------------");
    				p.sendMessage(ChatColor.GRAY + "------------------> " + ChatColor.RED + "IS ENABLED" + ChatColor.GRAY + " <-----------------");
    				p.sendMessage(ChatColor.GRAY + "-----------------------------------------------------");			
    			}
    		}
    		
    		// Defaults are written only while getString("Loader") returns null, as it does when
    		// the key is absent from a fresh config. Loader is set in the same batch and the
    		// config is saved, so later enables skip this block and keep any edits. Kit slots hold
    		// numeric item ids, where 0 leaves a slot empty, and each kit's 9amount is the stack
    		// size for its ninth hotbar slot.
    		if(getConfig().getString("Loader") == null)
    		{
    			getConfig().set("KickOnReload", true);
    			getConfig().set("KickMessage", "&8[&aSH3LL&8]\n\n&3 Server is reloading!");
    			getConfig().set("CustomJoinMessage", true);
    			getConfig().set("JoinMessage", "&a&l>> &3%p Joined");
    			getConfig().set("QuitMessage", "&c&l<< &3%p Left");
    			getConfig().set("DisabledDeathMessage", true);
    			getConfig().set("SpawnDeathTP", true);
    			getConfig().set("SpawnJoinTP", true);
    			getConfig().set("KillMessage", true);
    			getConfig().set("KillerMessage", "&8&l[&c+&8&l] &3You've been killed by &8%p");
    			getConfig().set("KilledMessage", "&8&l[&a+&8&l] &3You killed &8%p");
    			getConfig().set("ExpKillStreak", true);
    			getConfig().set("DisableFallDamage", true);
    			getConfig().set("EnableStats", true);
    			getConfig().set("DisableHungerLoss", true);
    			getConfig().set("CmdPermissionError", "&8[&c BUNGEE FFA &8] &cNo permission");
    			getConfig().set("CmdSyntaxError", "&8[&c BUNGEE FFA &8] &cSyntax error: &7");
    			getConfig().set("CmdSuccess.spawn", "&8[&c BUNGEE FFA &8] &aSpawn saved! ");
    			getConfig().set("CmdSuccess.kit", "&8[&c BUNGEE FFA &8] &aKit Changed! ");
    			getConfig().set("CmdSuccess.fix", "&8[&c BUNGEE FFA &8] &aHere you go! ");
    			getConfig().set("CmdSuccess.stats.1", "&a== &cBUNGEE FFA &a==");
    			getConfig().set("CmdSuccess.stats.2", "&a=> &3Showing %player%'s stats");
    			getConfig().set("CmdSuccess.stats.3", "&a=> &3Kills %kills%");
    			getConfig().set("CmdSuccess.stats.4", "&a=> &3Deaths %deaths%");
    			getConfig().set("CmdSuccess.stats.5", "&a=> &3Max Killstreak %maxkillstreak%");
    			getConfig().set("CmdSuccess.stats.6", "&a== &cBUNGEE FFA &a==");
    			getConfig().set("Inv.none.armor.HE", 306);
    			getConfig().set("Inv.none.armor.CP", 307);
    			getConfig().set("Inv.none.armor.LE", 308);
    			getConfig().set("Inv.none.armor.BO", 309);
      			getConfig().set("Inv.none.inv.1", 267);
    			getConfig().set("Inv.none.inv.2", 346);
    			getConfig().set("Inv.none.inv.3", 261);
    			getConfig().set("Inv.none.inv.4", 0);
    			getConfig().set("Inv.none.inv.5", 0);
    			getConfig().set("Inv.none.inv.6", 0);
    			getConfig().set("Inv.none.inv.7", 0);
    			getConfig().set("Inv.none.inv.8", 0);
    			getConfig().set("Inv.none.inv.9", 262);
    			getConfig().set("Inv.none.inv.9amount", 8);
    			getConfig().set("Inv.vip.armor.HE", 310);
    			getConfig().set("Inv.vip.armor.CP", 311);
    			getConfig().set("Inv.vip.armor.LE", 312);
    			getConfig().set("Inv.vip.armor.BO", 313);
    			getConfig().set("Inv.vip.inv.1", 276);
    			getConfig().set("Inv.vip.inv.2", 346);
    			getConfig().set("Inv.vip.inv.3", 261);
    			getConfig().set("Inv.vip.inv.4", 259);
    			getConfig().set("Inv.vip.inv.5", 0);
    			getConfig().set("Inv.vip.inv.6", 0);
    			getConfig().set("Inv.vip.inv.7", 0);
    			getConfig().set("Inv.vip.inv.8", 0);
    			getConfig().set("Inv.vip.inv.9", 262);
    			getConfig().set("Inv.vip.inv.9amount", 16);
    			getConfig().set("Loader", true);
    			this.saveConfig();
    		}
    		
    		// Ops and holders of shell.kickbypass stay online. Everyone else is kicked when
    		// KickOnReload is true. The flag is checked per player, and the message has its &
    		// color codes turned into chat colors before the kick.
    		for (Player kick : Bukkit.getServer().getOnlinePlayers())
    		{
    			if (getConfig().getBoolean("KickOnReload") && !kick.isOp() && !kick.hasPermission("shell.kickbypass"))
    			{
    			    String Kick_Message = ChatColor.translateAlternateColorCodes('&', getConfig().getString("KickMessage"));
    			    kick.kickPlayer(Kick_Message);
    			}
    		}
    	}
        
        @Override
        public void onDisable() 
        {
            Bukkit.getServer().getLogger().info("------------------");
            Bukkit.getServer().getLogger().info("- DevTeam -  FFA -");
            Bukkit.getServer().getLogger().info("- PLUGIN STOPPED -");
            Bukkit.getServer().getLogger().info("------------------");
        }
            
        /**
         * Dispatches on the alias typed (cmdLabel), not on the command's registered name, so each
         * alias must appear in these comparisons to be handled. Every path returns true, including
         * unknown labels, so Bukkit never prints a usage message. All branches refuse non-player
         * senders. Apart from shellffa, every branch also refuses players who are neither op nor
         * holders of that branch's permission node.
         */
        public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args)
        {
        	// Message templates are read once per call. The six stats lines are color-translated
        	// here. The other templates are translated where they are sent, and the syntax error
        	// gets the command name appended before translation.
        	String error_msg = this.getConfig().getString("CmdPermissionError");
        	String error_syn = this.getConfig().getString("CmdSyntaxError");
        	String succe_cmd_spawn = this.getConfig().getString("CmdSuccess.spawn");
        	String succe_cmd_kit = this.getConfig().getString("CmdSuccess.kit");
        	String succe_cmd_fix = this.getConfig().getString("CmdSuccess.fix");
        	String line1 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("CmdSuccess.stats.1"));
        	String line2 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("CmdSuccess.stats.2"));
        	String line3 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("CmdSuccess.stats.3"));
        	String line4 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("CmdSuccess.stats.4"));
        	String line5 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("CmdSuccess.stats.5"));
        	String line6 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("CmdSuccess.stats.6"));
        	// setspawn matches in any case, but sp only in lower case: SetSpawn and setspawn both
        	// match, SP does not.
        	if (cmdLabel.equalsIgnoreCase("setspawn") || cmdLabel.equals("sp"))
            {
            	if (sender instanceof Player)
                { 
                	Player p = (Player)sender;
                	 
                	if (!p.isOp() && (!p.hasPermission("shell.cmd.setspawn")))
                	{
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
                		return true;
                	}
                	
                	// Any argument makes this a syntax error; only a bare /setspawn saves. The
                	// location is stored under SpawnPoint as world name plus x, y, z, yaw and
                	// pitch, the keys getSpawn reads back.
                	if (args.length == 0)
                    {
                        this.getConfig().set("SpawnPoint.w", p.getLocation().getWorld().getName());
                        this.getConfig().set("SpawnPoint.x", p.getLocation().getX());
                        this.getConfig().set("SpawnPoint.y", p.getLocation().getY());
                        this.getConfig().set("SpawnPoint.z", p.getLocation().getZ());
                        this.getConfig().set("SpawnPoint.ya", p.getLocation().getYaw());
                        this.getConfig().set("SpawnPoint.pi", p.getLocation().getPitch());
                        // Saving a spawn also sets the server's default game mode to adventure.
                        Bukkit.setDefaultGameMode(GameMode.ADVENTURE);
                        this.saveConfig();
                       
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_spawn));
                        return true;
                    }
                	else
                	{
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_syn + "/Setspawn"));
                        return true;
                	}
                }
                else
        		{
        			sender.sendMessage("You can use that only in game");
        			return true;
        		}
            }
            else if (cmdLabel.equalsIgnoreCase("vip"))
            {
            	// Gives the Inv.vip kit: the four armor pieces, then hotbar slots 0 to 8 from
            	// inv.1 to inv.9, overwriting whatever was in them. With no return of its own,
            	// this branch ends at the final return true.
            	if(sender instanceof Player)
                {
            		Player p = (Player)sender;
                	if (!p.isOp() && (!p.hasPermission("shell.cmd.vip")))
                	{
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
                		return true;
                	}
                	 		  
                	p.getInventory().setHelmet(new ItemStack(this.getConfig().getInt("Inv.vip.armor.HE")));
                	p.getInventory().setChestplate(new ItemStack(this.getConfig().getInt("Inv.vip.armor.CP")));
                	p.getInventory().setLeggings(new ItemStack(this.getConfig().getInt("Inv.vip.armor.LE")));
                	p.getInventory().setBoots(new ItemStack(this.getConfig().getInt("Inv.vip.armor.BO")));
                	p.getInventory().setItem(0, new ItemStack(this.getConfig().getInt("Inv.vip.inv.1")));
               		p.getInventory().setItem(1, new ItemStack(this.getConfig().getInt("Inv.vip.inv.2")));
                	p.getInventory().setItem(2, new ItemStack(this.getConfig().getInt("Inv.vip.inv.3")));
                	p.getInventory().setItem(3, new ItemStack(this.getConfig().getInt("Inv.vip.inv.4")));
                	p.getInventory().setItem(4, new ItemStack(this.getConfig().getInt("Inv.vip.inv.5")));
                	p.getInventory().setItem(5, new ItemStack(this.getConfig().getInt("Inv.vip.inv.6")));
                	p.getInventory().setItem(6, new ItemStack(this.getConfig().getInt("Inv.vip.inv.7")));
                	p.getInventory().setItem(7, new ItemStack(this.getConfig().getInt("Inv.vip.inv.8")));
                	p.getInventory().setItem(8, new ItemStack(this.getConfig().getInt("Inv.vip.inv.9")));
                	// The stack size is applied after the item is placed in slot 8, by changing
                	// the stack held there. When inv.9 is 0 the slot stays empty and the 9amount
                	// key is not used.
                	if (p.getInventory().getItem(8) != null)
                	{
                		p.getInventory().getItem(8).setAmount(this.getConfig().getInt("Inv.vip.inv.9amount"));
                	}
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_kit));
                }
            	else{
            		sender.sendMessage("You can use that only in game");
        			return true;
            	}
            }
            else if (cmdLabel.equalsIgnoreCase("member"))
            {
            	if(sender instanceof Player)
                {
            		Player p = (Player)sender;
                	// The member kit is also open to holders of shell.cmd.vip, so a vip-permitted
                	// player can switch to the Inv.none kit.
                	if (!p.isOp() && !p.hasPermission("shell.cmd.member") && !p.hasPermission("shell.cmd.vip"))
                	{
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
                		return true;
                	}
    
            		// Same slot layout as the vip branch, read from the Inv.none keys.
            		p.getInventory().setHelmet(new ItemStack(this.getConfig().getInt("Inv.none.armor.HE")));
                	p.getInventory().setChestplate(new ItemStack(this.getConfig().getInt("Inv.none.armor.CP")));
                	p.getInventory().setLeggings(new ItemStack(this.getConfig().getInt("Inv.none.armor.LE")));
                	p.getInventory().setBoots(new ItemStack(this.getConfig().getInt("Inv.none.armor.BO")));
                	p.getInventory().setItem(0, new ItemStack(this.getConfig().getInt("Inv.none.inv.1")));
               		p.getInventory().setItem(1, new ItemStack(this.getConfig().getInt("Inv.none.inv.2")));
                	p.getInventory().setItem(2, new ItemStack(this.getConfig().getInt("Inv.none.inv.3")));
                	p.getInventory().setItem(3, new ItemStack(this.getConfig().getInt("Inv.none.inv.4")));
                	p.getInventory().setItem(4, new ItemStack(this.getConfig().getInt("Inv.none.inv.5")));
                	p.getInventory().setItem(5, new ItemStack(this.getConfig().getInt("Inv.none.inv.6")));
                	p.getInventory().setItem(6, new ItemStack(this.getConfig().getInt("Inv.none.inv.7")));
                	p.getInventory().setItem(7, new ItemStack(this.getConfig().getInt("Inv.none.inv.8")));
                	p.getInventory().setItem(8, new ItemStack(this.getConfig().getInt("Inv.none.inv.9")));
                	if (p.getInventory().getItem(8) != null)
                	{
                		p.getInventory().getItem(8).setAmount(this.getConfig().getInt("Inv.none.inv.9amount"));
                	}
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_kit));
                	
                }
            	else
        		{
        			sender.sendMessage("You can use that only in game");
        			return true;
        		}
            }
            else if (cmdLabel.equalsIgnoreCase("fix"))
            {
            	if(sender instanceof Player)
        		{
            		Player p = (Player)sender;
                	if (!p.isOp() && (!p.hasPermission("shell.cmd.fix")))
                	{
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
                		return true;
                	}
                
                	// Teleporting in place re-sends the player's position
                	p.teleport(p.getLocation());
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', succe_cmd_fix));
        		}
            	else
        		{
        			sender.sendMessage("You can use that only in game");
        			return true;
        		}
        
            }
            else if (cmdLabel.equalsIgnoreCase("records") || cmdLabel.equalsIgnoreCase("stats"))
            {
            	if(sender instanceof Player)
        		{
            		Player p = (Player)sender;
                	if (!p.isOp() && (!p.hasPermission("shell.cmd.stats")))
                	{
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', error_msg));
                		return true;
                	}
                	
                	// Stats are keyed by the player's UUID, so they survive name changes. getInt
                	// yields 0 for a missing key, so a player with no recorded kills or deaths
                	// sees zeros.
                	UUID playerId = p.getUniqueId();
                	int CurrentKills = this.getConfig().getInt("Stats." + playerId + ".kills");
                	int CurrentDeaths = this.getConfig().getInt("Stats." + playerId + ".deaths");
                	int CurrentMaxKS = this.getConfig().getInt("Stats." + playerId + ".killstreak");
                	// Each placeholder is replaced only in its own line. %player% takes the
                	// display name, which can differ from the account name used in join and kill
                	// messages.
                	String playerLine = line2.replaceAll("%player%", p.getDisplayName());
                	String killsLine = line3.replaceAll("%kills%", String.valueOf(CurrentKills));
                	String deathsLine = line4.replaceAll("%deaths%", String.valueOf(CurrentDeaths));
                	// The max killstreak shown is the highest experience level recorded by
                	// onDeathEvent, not a live count.
                	String maxKillstreakLine = line5.replaceAll("%maxkillstreak%", String.valueOf(CurrentMaxKS));

                	
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', line1));
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', playerLine));
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', killsLine));
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', deathsLine));
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', maxKillstreakLine));
                	p.sendMessage(ChatColor.translateAlternateColorCodes('&', line6));
        		}
            	else
        		{
        			sender.sendMessage("You can use that only in game");
        			return true;
        		}
        
            }
        
            else if (cmdLabel.equalsIgnoreCase("shellffa") || cmdLabel.equalsIgnoreCase("ffa") || cmdLabel.equalsIgnoreCase("bungeeffa"))
            {
            	if(sender instanceof Player)
        		{
            		Player p = (Player)sender;
                	// This branch never sends the permission error. Players without
                	// shell.cmd.shellffa get a credit line, and permitted players get the command
                	// list.
                	if (!p.isOp() && (!p.hasPermission("shell.cmd.shellffa")))
                	{
                		String msg = "&3&lFFA &8» &bPlugin made by &7DevTeam &bPlugin link: &7http://plugin.example/ffa";
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                	}
                	else
                	{
                		
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a== &cCOMMANDS AND OTHER &a=="));
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a=> &3/sp,/setspawn&7 to set spawntp location"));
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a=> &3/fix&7 to fix your self"));
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a=> &3/stats,/records&7 to show your stats"));
                		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a=> &3/member,/vip&7 to change kit"));
                	
                	}
        		}
            	else
        		{
        			// Non-player senders, such as the console, get a fixed pointer message instead
        			// of the command list.
        			sender.sendMessage("Error! Please visit http://plugin.example/ffa for help!");
        		}
            }
            // Reached by the vip, member, fix, stats and shellffa branches once they finish, and
            // by any label that matches none of the branches.
            return true;	
        }
            /**
             * Builds the saved spawn from config. When no spawn was ever set, or its world is not
             * loaded, there is no spawn and this returns null.
             */
            public Location getSpawn()
            {
                    //Get the values
                    String w = this.getConfig().getString("SpawnPoint.w");
                    // A missing coordinate reads as 0.0. The values are only used once the world
                    // check below passes, and /setspawn writes the world name together with the
                    // coordinates.
                    double x = this.getConfig().getDouble("SpawnPoint.x");
                    double y = this.getConfig().getDouble("SpawnPoint.y");
                    double z = this.getConfig().getDouble("SpawnPoint.z");
                    // Yaw and pitch are stored by /setspawn as floats and read back as doubles, so
                    // they are narrowed to float again for the Location.
                    float ya = (float) this.getConfig().getDouble("SpawnPoint.ya");
                    float pi = (float) this.getConfig().getDouble("SpawnPoint.pi");
                    //Build the location in the saved world
                    if (w == null || Bukkit.getWorld(w) == null)
                    {
                        return null;
                    }
                    return new Location(Bukkit.getWorld(w), x, y, z, ya, pi);
            }
        
         //Events
       
        @EventHandler
        public void onJoin(PlayerJoinEvent e)
        {
        	// Runs on every join: sets food, replaces the join broadcast if configured, moves the
        	// player to the saved spawn by permission, then hands out a kit. The kit overwrites
        	// the armor and hotbar slots, so whatever the player logged out with in those slots is
        	// replaced.
        	Player p = e.getPlayer();
        	// Food is set above 20 here. When DisableHungerLoss is on, onMove sets anything over
        	// 19 back to 20 on the player's first movement, so the 25 lasts only until then.
        	p.setFoodLevel(25);
        	boolean customJoinMessage = this.getConfig().getBoolean("CustomJoinMessage");
        	if(customJoinMessage)
        	{
        		// Color codes are translated before %p is replaced with the account name. With
        		// CustomJoinMessage off, the server's own join message stays.
        		String join_message = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("JoinMessage"));
        		String j_msg = join_message.replaceAll("%p", p.getName());
        		e.setJoinMessage(j_msg);
        	}
            // && binds tighter than ||, so the SpawnJoinTP flag gates only the Shell.none case.
            // Holders of Shell.vip and ops are teleported regardless. The node names here differ
            // in case from the lowercase ones checked below.
            // With no spawn saved, the player stays where the server put them.
            Location spawn = this.getSpawn();
            if(spawn != null && (this.getConfig().getBoolean("SpawnJoinTP") && p.hasPermission("Shell.none") || p.hasPermission("Shell.vip") || p.isOp()))
            {	
            p.teleport(spawn);
            }
            
            // Kit choice: an op or a holder of shell.none takes the else branch and gets the
            // Inv.none kit, even if they also hold shell.vip. A non-op with shell.vip but not
            // shell.none gets the Inv.vip kit. A non-op with neither returns here with no kit.
            if (!p.hasPermission("shell.none") && !p.isOp())
            {
            	if (!p.hasPermission("shell.vip") && !p.isOp())
                {
            		return;
                }
                
            		p.getInventory().setHelmet(new ItemStack(this.getConfig().getInt("Inv.vip.armor.HE")));
                
            		p.getInventory().setChestplate(new ItemStack(this.getConfig().getInt("Inv.vip.armor.CP")));
                
            		p.getInventory().setLeggings(new ItemStack(this.getConfig().getInt("Inv.vip.armor.LE")));
                
            		p.getInventory().setBoots(new ItemStack(this.getConfig().getInt("Inv.vip.armor.BO")));
                
            		p.getInventory().setItem(0, new ItemStack(this.getConfig().getInt("Inv.vip.inv.1")));
                
            		p.getInventory().setItem(1, new ItemStack(this.getConfig().getInt("Inv.vip.inv.2")));
                
            		p.getInventory().setItem(2, new ItemStack(this.getConfig().getInt("Inv.vip.inv.3")));
                
            		p.getInventory().setItem(3, new ItemStack(this.getConfig().getInt("Inv.vip.inv.4")));
                
            		p.getInventory().setItem(4, new ItemStack(this.getConfig().getInt("Inv.vip.inv.5")));
                
            		p.getInventory().setItem(5, new ItemStack(this.getConfig().getInt("Inv.vip.inv.6")));
                
            		p.getInventory().setItem(6, new ItemStack(this.getConfig().getInt("Inv.vip.inv.7")));
                
            		p.getInventory().setItem(7, new ItemStack(this.getConfig().getInt("Inv.vip.inv.8")));
                
            		p.getInventory().setItem(8, new ItemStack(this.getConfig().getInt("Inv.vip.inv.9")));
                
            		if (p.getInventory().getItem(8) != null)
            		{
            			p.getInventory().getItem(8).setAmount(this.getConfig().getInt("Inv.vip.inv.9amount"));
            		}
                
            }
            else
            {
            // Read from the Inv.none keys in the same slot order as the vip kit: armor first, then
            // hotbar slots 0 through 8 from inv.1 through inv.9.
            p.getInventory().setHelmet(new ItemStack(this.getConfig().getInt("Inv.none.armor.HE")));
        
            p.getInventory().setChestplate(new ItemStack(this.getConfig().getInt("Inv.none.armor.CP")));
        
            p.getInventory().setLeggings(new ItemStack(this.getConfig().getInt("Inv.none.armor.LE")));
        
            p.getInventory().setBoots(new ItemStack(this.getConfig().getInt("Inv.none.armor.BO")));
        
            p.getInventory().setItem(0, new ItemStack(this.getConfig().getInt("Inv.none.inv.1")));
        
            p.getInventory().setItem(1, new ItemStack(this.getConfig().getInt("Inv.none.inv.2")));
        
            p.getInventory().setItem(2, new ItemStack(this.getConfig().getInt("Inv.none.inv.3")));
        
            p.getInventory().setItem(3, new ItemStack(this.getConfig().getInt("Inv.none.inv.4")));
        
            p.getInventory().setItem(4, new ItemStack(this.getConfig().getInt("Inv.none.inv.5")));
        
            p.getInventory().setItem(5, new ItemStack(this.getConfig().getInt("Inv.none.inv.6")));
        
            p.getInventory().setItem(6, new ItemStack(this.getConfig().getInt("Inv.none.inv.7")));
        
            p.getInventory().setItem(7, new ItemStack(this.getConfig().getInt("Inv.none.inv.8")));
        
            p.getInventory().setItem(8, new ItemStack(this.getConfig().getInt("Inv.none.inv.9")));
        
            if (p.getInventory().getItem(8) != null)
            {
            	p.getInventory().getItem(8).setAmount(this.getConfig().getInt("Inv.none.inv.9amount"));
            }
            }
            
            }
   
            /**
             * The CustomJoinMessage flag also governs the quit broadcast.
             */
            @EventHandler
            public void onLeft(PlayerQuitEvent e)
            {
            	Player p = e.getPlayer();
            	boolean customJoinMessage = this.getConfig().getBoolean("CustomJoinMessage");
            	if(customJoinMessage)
            	{
                String quit_message = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("QuitMessage"));
                String q_msg = quit_message.replaceAll("%p", p.getName());
                e.setQuitMessage(q_msg);
            	}
            	else
            	{
                	// When the flag is off, the quit broadcast is removed entirely, whereas onJoin
                	// leaves the server's default join message in place when the same flag is off.
                	e.setQuitMessage(null);
            	}
            }
   
            /**
             * One of two handlers for PlayerDeathEvent: this one handles drops and messages, and
             * onDeathEvent handles stats. Neither reads anything the other changes, so the order
             * in which the server calls them does not change the outcome.
             */
            @EventHandler
            public void onDeath(PlayerDeathEvent e)
            {	
            	// No experience orbs and no items drop, so kit items never land in the world when
            	// a player dies.
            	e.setDroppedExp(0);
            	e.getDrops().clear();
            	
            	boolean killMessageOn = getConfig().getBoolean("KillMessage");
            	// Only deaths with a player killer send messages. Falls, lava and mob kills skip
            	// this block.
            	if(killMessageOn && e.getEntity().getKiller() != null)
            	{
                    Player killer = e.getEntity().getKiller();
                    Player killed = e.getEntity();
                    
                    String killer_msg = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("KillerMessage"));
                    String msg_killer = killer_msg.replaceAll("%p", killer.getName());
                    String killed_msg = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("KilledMessage"));
                    String msg_killed = killed_msg.replaceAll("%p", killed.getName());
                    // The dead player gets KillerMessage with %p set to the killer's name, and the
                    // killer gets KilledMessage with %p set to the dead player's name.
                    killed.sendMessage(msg_killer);
                    killer.sendMessage(msg_killed);
            	}
            	
            	// Applies to every death, including those with no player killer.
            	boolean disabledDeathMessage = getConfig().getBoolean("DisabledDeathMessage");
            	if(disabledDeathMessage)
            	{
            		e.setDeathMessage(null);
            	}
            }
            
            /**
             * Mirrors onJoin for respawns: it refills food, applies the saved spawn and hands out
             * a kit under the same permission rules.
             */
            @EventHandler
            public void onRespawn(PlayerRespawnEvent e)
            {
            	Player p = e.getPlayer();
            	// As on join, the 25 lasts only until onMove sets it to 20 when DisableHungerLoss
            	// is on.
            	p.setFoodLevel(25);
            	// The same precedence applies as in onJoin: the SpawnDeathTP flag only gates the
            	// Shell.none case.
            	// With no spawn saved, the server's own respawn location stays.
            	Location spawn = this.getSpawn();
            	if(spawn != null && (this.getConfig().getBoolean("SpawnDeathTP") && p.hasPermission("Shell.none") || p.hasPermission("Shell.vip") || p.isOp()))
                {	
                // Unlike onJoin, the spawn is applied by setting the respawn location, so the
                // player appears there directly rather than being moved afterwards.
                e.setRespawnLocation(spawn);
                }
                
                // Same kit selection as onJoin: op or shell.none gives the Inv.none kit, shell.vip
                // alone gives the Inv.vip kit, and neither gives no kit.
                if (!p.hasPermission("shell.none") && !p.isOp())
                {
                	if (!p.hasPermission("shell.vip") && !p.isOp())
                    {
                		return;
                    }
                    
                		p.getInventory().setHelmet(new ItemStack(this.getConfig().getInt("Inv.vip.armor.HE")));
                    
                		p.getInventory().setChestplate(new ItemStack(this.getConfig().getInt("Inv.vip.armor.CP")));
                    
                		p.getInventory().setLeggings(new ItemStack(this.getConfig().getInt("Inv.vip.armor.LE")));
                    
                		p.getInventory().setBoots(new ItemStack(this.getConfig().getInt("Inv.vip.armor.BO")));
                    
                		p.getInventory().setItem(0, new ItemStack(this.getConfig().getInt("Inv.vip.inv.1")));
                    
                		p.getInventory().setItem(1, new ItemStack(this.getConfig().getInt("Inv.vip.inv.2")));
                    
                		p.getInventory().setItem(2, new ItemStack(this.getConfig().getInt("Inv.vip.inv.3")));
                    
                		p.getInventory().setItem(3, new ItemStack(this.getConfig().getInt("Inv.vip.inv.4")));
                    
                		p.getInventory().setItem(4, new ItemStack(this.getConfig().getInt("Inv.vip.inv.5")));
                    
                		p.getInventory().setItem(5, new ItemStack(this.getConfig().getInt("Inv.vip.inv.6")));
                    
                		p.getInventory().setItem(6, new ItemStack(this.getConfig().getInt("Inv.vip.inv.7")));
                    
                		p.getInventory().setItem(7, new ItemStack(this.getConfig().getInt("Inv.vip.inv.8")));
                    
                		p.getInventory().setItem(8, new ItemStack(this.getConfig().getInt("Inv.vip.inv.9")));
                    
                		if (p.getInventory().getItem(8) != null)
                		{
                			p.getInventory().getItem(8).setAmount(this.getConfig().getInt("Inv.vip.inv.9amount"));
                		}
                    
                }
                else
                {
                p.getInventory().setHelmet(new ItemStack(this.getConfig().getInt("Inv.none.armor.HE")));
            
                p.getInventory().setChestplate(new ItemStack(this.getConfig().getInt("Inv.none.armor.CP")));
            
                p.getInventory().setLeggings(new ItemStack(this.getConfig().getInt("Inv.none.armor.LE")));
            
                p.getInventory().setBoots(new ItemStack(this.getConfig().getInt("Inv.none.armor.BO")));
            
                p.getInventory().setItem(0, new ItemStack(this.getConfig().getInt("Inv.none.inv.1")));
            
                p.getInventory().setItem(1, new ItemStack(this.getConfig().getInt("Inv.none.inv.2")));
            
                p.getInventory().setItem(2, new ItemStack(this.getConfig().getInt("Inv.none.inv.3")));
            
                p.getInventory().setItem(3, new ItemStack(this.getConfig().getInt("Inv.none.inv.4")));
            
                p.getInventory().setItem(4, new ItemStack(this.getConfig().getInt("Inv.none.inv.5")));
            
                p.getInventory().setItem(5, new ItemStack(this.getConfig().getInt("Inv.none.inv.6")));
            
                p.getInventory().setItem(6, new ItemStack(this.getConfig().getInt("Inv.none.inv.7")));
            
                p.getInventory().setItem(7, new ItemStack(this.getConfig().getInt("Inv.none.inv.8")));
            
                p.getInventory().setItem(8, new ItemStack(this.getConfig().getInt("Inv.none.inv.9")));
            
                if (p.getInventory().getItem(8) != null)
                {
                	p.getInventory().getItem(8).setAmount(this.getConfig().getInt("Inv.none.inv.9amount"));
                }
                }
                
                }
       
    	/**
    	 * Reads DisableFallDamage on every damage event. Only fall damage to players is cancelled;
    	 * other causes, and all damage to non-player entities, pass through.
    	 */
    	@EventHandler
    	public void onEntityDamage(EntityDamageEvent e) 
    	{
    		boolean disableFallDamage = this.getConfig().getBoolean("DisableFallDamage");
    		if ( e.getEntity() instanceof Player ) 
    		{
    			
    			if ( e.getCause() .equals(EntityDamageEvent.DamageCause.FALL) && disableFallDamage)
    			{
    				e.setCancelled(true);
    			}
    		}
    	} 
    	
    	/**
    	 * Ops and holders of shell.item.pickup may pick items up. For everyone else the pickup is
    	 * cancelled and the item stays on the ground.
    	 */
    	@EventHandler
    	public void PlayerPickup(PlayerPickupItemEvent e) 
    	{
    		Player p = e.getPlayer();
    		if (!p.isOp() && !p.hasPermission("shell.item.pickup"))
     		{
     			e.setCancelled(true);
     			return;
     		}
    	}
    	
    	
    	/**
    	 * Same rule for dropping, with shell.item.drop. A cancelled drop keeps the item in the
    	 * player's inventory.
    	 */
    	@EventHandler
    	public void PlayerDrop(PlayerDropItemEvent e) 
    	{
    		Player p = e.getPlayer();
    		if (!p.isOp() && !p.hasPermission("shell.item.drop"))
     		{
     			e.setCancelled(true);
     			return;
     		}
    	}
    	
    	/**
    	 * Breaking a block needs op or shell.block.break; otherwise the break is cancelled and the
    	 * block stays.
    	 */
    	@EventHandler
    	public void BlockBreak(BlockBreakEvent e) 
    	{
    		Player p = e.getPlayer();
    		if (!p.isOp() && !p.hasPermission("shell.block.break"))
     		{
     			e.setCancelled(true);
     			// Player.playEffect shows the flames only to the refused player, at their own
     			// location.
     			p.playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES , 10); 
     			return;
     		}
    	}
    	
    	
        /**
         * Fires on every movement, head turns included, so this config lookup runs very often.
         * With DisableHungerLoss on, any food level of 20 or more is set to 20. For example, 25
         * becomes 20 and 18 stays 18, so hunger already lost is not refilled here.
         */
        @EventHandler
        public void onMove(PlayerMoveEvent e) 
        {
            boolean disableHungerLoss = this.getConfig().getBoolean("DisableHungerLoss");
            Player p = e.getPlayer();
            if (disableHungerLoss)
            {
                if(p.getFoodLevel() > 19)
                {
                    p.setFoodLevel(20);
                }
            }
        }
    	
    	
    	/**
    	 * Records stats for player kills: one death for the victim, one kill for the killer, and
    	 * the killer's best streak, where the streak is measured as the killer's experience level.
    	 * Each change is written to the config file at once.
    	 */
    	@EventHandler
    	public void onDeathEvent(PlayerDeathEvent e)
    	{
    		// Deaths without a killing player are not counted
    		if (e.getEntity().getKiller() == null)
    		{
    			return;
    		}
    		Player killer = e.getEntity().getKiller();
    		Player killed = e.getEntity();
    		UUID whoKiller = killer.getUniqueId();
    		UUID whoKilled = killed.getUniqueId();
    		// The level is read before the ExpKillStreak increment below, so the stored best is
    		// the level the killer had going into this kill.
    		int CurrentLevel = killer.getLevel();
    	    int CurrentKills = this.getConfig().getInt("Stats." + whoKiller + ".kills");
        	int CurrentMaxKS = this.getConfig().getInt("Stats." + whoKiller + ".killstreak");
        	int CurrentDeaths = this.getConfig().getInt("Stats." + whoKilled + ".deaths");
    		
    		// Everyone online is shown flames at the killer's location.
    		for (Player p : Bukkit.getServer().getOnlinePlayers()) 
    		{
    			p.playEffect(killer.getLocation(), Effect.MOBSPAWNER_FLAMES , 10);   
    		}

    		// A missing counter reads as 0, so a first kill writes kills 1 and a first death
    		// writes deaths 1.
    		getConfig().set("Stats." + whoKilled + ".deaths", CurrentDeaths + 1);
    		getConfig().set("Stats." + whoKiller + ".kills", CurrentKills + 1);
    		// Example: a killer at level 3 with a stored best of 2 gets a best of 3 and, with
    		// ExpKillStreak on, rises to level 4; the next kill then records 4. At level 0 with no
    		// stored best nothing is written, since 0 is not greater than 0.
    		if (CurrentLevel > CurrentMaxKS)
    		{
    			this.getConfig().set("Stats." + whoKiller + ".killstreak", CurrentLevel);
    		}
    		// The level increment that follows is not kept in the config, so saving here stores
    		// all of this handler's config changes.
    		this.saveConfig();
    		// With ExpKillStreak off, the level is not raised here, so the best streak changes
    		// only if the killer's level grows in some other way.
    		if (this.getConfig().getBoolean("ExpKillStreak"))
    		{
    			killer.setLevel(killer.getLevel() + 1);
    		}
    		
    	}
 }
