package stubserver;

/**
 * Part of the stand-in API server: its content. A line "# id|title|category|service|description"
 * opens a section; each line after it is an item "title|author|text", newest first. An item whose
 * text starts with "@username " replies to the first item below it by that author.
 */
final class DataSet {
    /**
     * Split on "|", the line "# flipboard/topic/podcasts|Podcasts|Life|flipboard|Shows to listen
     * to" gives id flipboard/topic/podcasts, title Podcasts, category Life, service flipboard and
     * description "Shows to listen to"; the only categories used are News, Technology & Science
     * and Life. Items in the podcasts and video sections add a fourth field, a media link, and the
     * last video item adds a fifth, an iframe snippet with {width} and {height} placeholders;
     * {base} appears only in these extra fields. The only text starting with "@" is the twitter
     * section's second item, a reply under the rule above.
     */
    static final String TEXT = """
        # flipboard/topic/news|News|News|flipboard|Headlines from around the country
        Harbor bridge reopens after two years of repairs|Dana Reyes|Commuters crossed the harbor bridge again this morning as crews finished the last lane of a two-year overhaul.
        City council approves protected bike lanes downtown|Marcus Hale|The council voted seven to two for a network of protected lanes that will link the station to the university.
        Library extends weekend hours at every branch|Priya Natarajan|Starting next month all branches will stay open until eight on Saturdays and Sundays.
        Storm leaves thousands without power on the coast|Tom Becker|Utility crews worked through the night to restore lines brought down by gusts of up to ninety kilometres an hour.
        Schools test a later start to the day|Alicia Gomez|Three high schools will begin classes an hour later this autumn to see whether students sleep and learn better.
        Farmers market moves to the old rail yard|Ben Okafor|The weekly market gains twice the space and a covered hall in its new home beside the river.
        Volunteers plant a thousand trees in one weekend|Grace Liu|Neighbourhood groups set a record for the spring planting drive, choosing streets with little shade.
        New ferry route links the islands to the city|Sam Whitaker|The route cuts the crossing to forty minutes and runs every hour from dawn until midnight.
        # flipboard/topic/world|World|News|flipboard|Stories from every continent
        Nations agree on a plan to protect ocean fisheries|Elena Petrova|Delegates from forty nations signed a pact that limits catches in the most depleted waters.
        Ancient city found beneath a desert highway|Omar Haddad|Engineers widening a road uncovered streets and houses that archaeologists date to three thousand years ago.
        Mountain villages turn to solar power|Anita Sharma|Small grids built by local cooperatives now light more than two hundred villages.
        Rail line across the continent opens to passengers|Lukas Brandt|The first through train completed the five-day journey to crowds at every stop.
        Record turnout in national elections|Maria Santos|Officials reported that nearly eight in ten voters cast a ballot, the highest share in decades.
        Glacier retreat measured from space|Henrik Larsen|Satellite images show the ice front has moved back more than a kilometre in ten years.
        Port city hosts its largest food festival yet|Chen Wei|Cooks from sixty countries served dishes to half a million visitors over five days.
        Aid convoy reaches flooded valley|Fatima Noor|Trucks carrying water, tents and medicine arrived after the road was cleared.
        # flipboard/topic/technology|Technology|Technology & Science|flipboard|Gadgets, software and the web
        Phone makers agree on a common charger|Kevin Park|Every new handset sold from next year will use the same connector, cutting waste.
        Open source project reaches ten thousand contributors|Sofia Rossi|The milestone came as the project released its largest update in five years.
        Battery startup promises charging in ten minutes|Raj Patel|The company says its new cells keep nine tenths of their capacity after a thousand cycles.
        Cities test delivery robots on sidewalks|Laura Kim|Small wheeled robots will carry groceries within two kilometres of three shops.
        Browser update blocks trackers by default|Daniel Cohen|The change stops cross-site cookies unless a user allows them for a site.
        Quantum computer solves a chemistry problem|Yuki Tanaka|Researchers modelled a molecule that classical machines could only approximate.
        Smart thermostats cut home energy use|Oliver Grant|A two-year study found households saved about twelve percent on heating.
        Satellite internet reaches remote islands|Nadia Ali|Schools on the outer islands went online for the first time this week.
        # flipboard/topic/science|Science|Technology & Science|flipboard|Discoveries and research
        Telescope captures a star being born|Isabel Moreno|Infrared images show a disc of dust and gas collapsing around a young star.
        Bees can count to five, study finds|Peter Novak|Trained bees picked the card with the right number of shapes most of the time.
        New species of frog found in cloud forest|Ana Lima|The tiny frog is smaller than a thumbnail and sings at night.
        Deep sea vents host unexpected life|James Murphy|A submersible found worms and crabs living around vents two kilometres down.
        Coral reefs show signs of recovery|Leila Haddad|Surveys found living coral cover rose for the third year in a row.
        Ancient DNA rewrites the story of early farming|Mikael Berg|Genomes from old settlements suggest farming spread by ideas as much as by people.
        Comet will be visible to the naked eye|Rosa Jimenez|Astronomers expect it to be brightest just after sunset next month.
        Sleep helps the brain clear waste|Hannah Weber|Brain fluid flows faster during deep sleep, washing away proteins.
        # flipboard/topic/travel|Travel|Life|flipboard|Places to go and ways to get there
        A weekend on the lake by train|Clara Jensen|Three towns on the shore are an easy rail trip from the city, with boats between them.
        Night trains make a comeback|Matteo Ricci|New sleeper routes link capitals overnight, and tickets are selling fast.
        Hiking the old salt road|Diego Alvarez|A restored trail follows the route traders used to carry salt over the pass.
        The best small museums in the old town|Emma Clarke|Five collections you can see in an afternoon, from clocks to puppets.
        Cycling the coast from lighthouse to lighthouse|Noah Fischer|A three-day route with quiet roads, sea views and a ferry at the end.
        Island hopping on a budget|Mei Lin|Local ferries and guest houses make the islands cheaper than you think.
        Camping under the darkest skies|Lucas Moreau|Parks far from cities offer stargazing nights with guides and telescopes.
        Markets worth a morning|Ayesha Khan|Five markets where you can eat breakfast and shop with the locals.
        # flipboard/topic/food|Food|Life|flipboard|Recipes, restaurants and kitchens
        Bread at home with four ingredients|Julia Meyer|Flour, water, salt and time are all you need for a crusty loaf.
        Ten-minute noodle soups for busy nights|Kenji Sato|Stock, greens and noodles come together while the kettle boils.
        Why chefs cook with whole vegetables|Sara Lindqvist|Leaves, stems and peels are finding their way onto menus.
        The return of the neighbourhood bakery|Paul Dubois|Small bakeries are opening again on high streets across the region.
        A guide to spices for beginners|Amir Rahman|Start with five jars and you can cook dishes from half the world.
        Summer salads that fill you up|Lena Kowalski|Beans, grains and roasted vegetables turn salads into a meal.
        How to keep herbs fresh for a week|Tomas Silva|Treat them like flowers: trim the stems and stand them in water.
        Street food stars open their first restaurants|Grace Obi|Three favourite stalls now have tables, chairs and longer menus.
        # flipboard/topic/podcasts|Podcasts|Life|flipboard|Shows to listen to
        Morning briefing|Dana Reyes|The news of the day in ten minutes.|{base}/media/briefing.mp3
        Garden hour|Ben Okafor|What to plant this month and how to keep it growing.|{base}/media/garden.mp3
        Science weekly|Peter Novak|This week: counting bees and clearing brains.|{base}/media/science.mp3
        # flipboard/topic/video|Video|Life|flipboard|Clips and films
        Harbor bridge timelapse|Dana Reyes|Two years of repairs in two minutes.|{base}/media/bridge.mp4
        Night train to the capital|Matteo Ricci|A sleeper route from the window.|https://www.youtube.com/watch?v=nighttrain1
        Salt road hike|Diego Alvarez|The restored trail over the pass.|http://player.vimeo.com/video/24680?autoplay=1
        Bread in four ingredients|Julia Meyer|Flour, water, salt and time.|{base}/article/video-4|<iframe width="{width}px" height="{height}px" src="{base}/article/video-4"></iframe>
        # nytimes/home|The Times|News|nytimes|Metered articles of a subscription service
        Inside the race to build cheaper homes|Ruth Adler|Builders are testing factory-made walls to cut costs and waiting times.
        The quiet revival of letter writing|Simon Hart|Stationery shops report rising sales as people send more handwritten notes.
        What the census tells us about cities|Laura Chen|Young families are moving back to city centres for the first time in decades.
        A year on the night shift|Victor Mendes|Nurses, bakers and drivers describe life while the rest of the city sleeps.
        # nytimes/business|Business|News|nytimes|Markets, companies and the economy
        Small shops return to the high street|Irene Walsh|Rents fell enough last year for independent stores to reopen in empty units.
        Why the price of coffee keeps rising|Marco Bellini|Dry seasons in the growing regions have cut harvests for a third year.
        # twitter/timeline|Twitter|News|twitter|Posts from the people the reader follows
        Morning swim before the rain|Nora Quinn|The lake was still and warm at seven this morning.
        Finished the long read on night trains|Jonas Berg|@ines.duarte Worth every minute, and now I want to book one.
        A long read for the weekend: night trains are back|Ines Duarte|How the sleeper routes returned, told by the people who run them.
        """;
}
