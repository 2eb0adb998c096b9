#!/usr/bin/env bash
# Starts the service with all it needs on this machine: an ActiveMQ Artemis broker (user and password
# melvavik), Redis, an SMTP server (GreenMail: SMTP on 3025, its API on 8095), the stand-ins for the mailbox API (port 8090)
# and the Telegram Bot API (port 8091, token $TELEGRAM_TOKEN), then the service on port 8080.
# What it starts in the background stops with the service; logs go to .run/.
set -euo pipefail
cd "$(dirname "$0")/.."
RUN=.run ARTEMIS=2.40.0 GREENMAIL=2.0.1
mkdir -p $RUN
trap 'kill $(jobs -p) 2>/dev/null' EXIT

command -v redis-server >/dev/null || { apt-get update -qq && apt-get install -y -qq redis-server; }
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes >/dev/null

mvn -B -q clean package -DskipTests -pl 005_epp -am
if [ ! -d $RUN/apache-artemis-$ARTEMIS ]; then
  mvn -B -q dependency:copy -Dartifact=org.apache.activemq:apache-artemis:$ARTEMIS:tar.gz:bin -DoutputDirectory=$RUN
  tar -xzf $RUN/apache-artemis-$ARTEMIS-bin.tar.gz -C $RUN
fi
[ -d $RUN/broker ] || $RUN/apache-artemis-$ARTEMIS/bin/artemis create $RUN/broker --user melvavik --password melvavik \
  --require-login --silent >/dev/null
[ -f $RUN/greenmail-standalone-$GREENMAIL.jar ] || mvn -B -q dependency:copy \
  -Dartifact=com.icegreen:greenmail-standalone:$GREENMAIL -DoutputDirectory=$RUN

$RUN/broker/bin/artemis run > $RUN/artemis.log 2>&1 &
java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.api.hostname=127.0.0.1 \
  -Dgreenmail.api.port=8095 -Dgreenmail.verbose \
  -jar $RUN/greenmail-standalone-$GREENMAIL.jar > $RUN/greenmail.log 2>&1 &
java stubs/MailboxApiStub.java 8090 stubs/mailbox-data.properties > $RUN/mailbox-api.log 2>&1 &
java stubs/TelegramBotApiStub.java "${TELEGRAM_TOKEN:-42:melvavik}" 8091 > $RUN/telegram-api.log 2>&1 &

for port in 61616 3025 8090 8091; do
  until (exec 3<>/dev/tcp/localhost/$port) 2>/dev/null; do sleep 1; done
done
java -Dtelegram.api.url=http://localhost:8091 -jar 005_epp/target/epp-1.0.0.jar
