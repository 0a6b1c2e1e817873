-- roamingpb.dat: the partner hotspot phonebook PhonebookDatabase reads. Tokens ('k=v;') and OPTIONS
-- ('k=v,') are 3DES with the SSID as password; loginURLSubstr is the login URL domain whitelist
-- ('|'), checked because FLAG = 1 (the https, IP and CA checks stay off). Tokens CustomerID equal
-- to the config CustomerID (1088) marks a home hotspot. All portals are the hotspot stand-in.
CREATE TABLE Config(Key TEXT PRIMARY KEY, Value TEXT);
CREATE TABLE Customer(_id INTEGER PRIMARY KEY, SSID TEXT, CustomerName TEXT, CountryName TEXT,
 Tokens TEXT, CheckingPage TEXT, CheckingPageContent TEXT, loginURLSubstr TEXT, OPTIONS TEXT,
 RetailRate TEXT, CommercialTime INTEGER, ExpiredTIme INTEGER, RoamingPriority INTEGER);
INSERT INTO Config VALUES
 ('PBVersion', '1.5.0'),
 ('ReleaseDate', '2013-11-01'),
 ('DefaultCheckingPage', 'http://127.0.0.1:18080/hotspot-detect.html'),
 ('DefaultCheckingContent', '<TITLE>Success'),
 ('CustomerName', 'Dradavo'),
 ('FLAG', enc('Dradavo','1'));
INSERT INTO Customer VALUES
 (1, 'HK-Hotspot', 'Dradavo', 'Hong Kong', enc('HK-Hotspot','CustomerID=1088;'),
  'http://127.0.0.1:18080/hotspot-detect.html', '<TITLE>Success', '127.0.0.1',
  enc('HK-Hotspot','SecurityType=OPEN,'), '0', 0, 0, 1),
 (2, 'HK-Airport', 'Harbour WiFi', 'Hong Kong', enc('HK-Airport','CustomerID=2001;UserAgent=ixtetor;'),
  'http://127.0.0.1:18080/hotspot-detect.html', '<TITLE>Success', '127.0.0.1',
  enc('HK-Airport','SecurityType=OPEN,'), '0', 0, 0, 2),
 (3, 'HK-Secure', 'Dradavo', 'Hong Kong', enc('HK-Secure','CustomerID=1088;'),
  'http://127.0.0.1:18080/hotspot-detect.html', '<TITLE>Success', '127.0.0.1',
  enc('HK-Secure','SecurityType=802.1X,EAPMethod=b64([{"Method":"PEAP","IdentityFormat":"%s","Phase2":"MSCHAPV2","AnonymousIdentityFormat":"anonymous","Priority":1}]),'),
  '0', 0, 0, 1),
 (4, 'SG-Cafe', 'Lion City WiFi', 'Singapore', enc('SG-Cafe','CustomerID=3001;'),
  'http://127.0.0.1:18080/hotspot-detect.html', '<TITLE>Success', '127.0.0.1',
  enc('SG-Cafe','SecurityType=OPEN,'), '0', 0, 0, 3);
